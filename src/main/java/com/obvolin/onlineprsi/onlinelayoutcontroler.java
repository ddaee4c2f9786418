/*
 * Builds and sizes the online game screen and draws its card views. inicializujlayout binds the
 * activity's views into static fields and sizes them as percentages of the display. pridejbutton
 * makes a clickable card for the player's hand. vykreslzacatecnikarty with vytvorbutton lays out
 * rows of face-down cards, overlapping them when a row is too wide, and kartaanimace slides a
 * temporary card across a layout. The static activity field must be set before any method runs,
 * since screenšířka and screenvýška read display metrics through it.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class onlinelayoutcontroler {

    public static LinearLayout layout;
    public static LinearLayout hrac1,hrac2,hrac3;
    public static RelativeLayout main;
    public static Button lizni;
    public static Activity activity;
    public static ImageView karta;
    public static TextView hracjmeno;
    public static TextView hrackarty;
    public static TextView ukazatelbarvy;
    public static TextView textview;
    public static HorizontalScrollView horizontalscroll;
    public static TextView jedna;
    public static TextView dva;
    public static TextView tri;
    public static RelativeLayout botlayout;
    public static RelativeLayout botlayout1;
    public static RelativeLayout botlayout2;
    public static View textviemezera;
    public static LinearLayout gamelayout;
    /**
     * Set by vytvorbutton to the x of the most recently placed card back in onlinelayoutbot,
     * onlinelayoutbot1 and onlinelayoutbot2 respectively.
     */
    public static float xlayout = 0,xlayout1 = 0,xlayout2 = 0;
    /**
     * Multiplier applied to every pixel text size below; e.g. on a 1000 px tall screen the colour
     * indicator gets 80 * 0.6 * 2.1 = 100.8 px text.
     */
    public static float textsizepx = 2.1f;
    /**
     * Bound to the looper of the thread that constructs this object; kartaanimace posts its frames
     * here, so the instance must be built on the UI thread for frames to change views.
     */
    private Handler handler = new Handler();
    /**
     * A frame re-posts whatever animationRunnable currently holds and measures elapsed time from
     * animationStartTime.
     */
    private Runnable animationRunnable;
    private long animationStartTime;

    //inicializuje layout a tlacitka pro online hru
    public  void inicializujlayout(int pocethracu){
        // Each lookup goes through the static activity, so it must be assigned first; the views
        // found stay in static fields for the other methods to use.
        horizontalscroll = (HorizontalScrollView) activity.findViewById(R.id.onlinekartyscrool);
        horizontalscroll.setScrollBarSize(0);
        lizni = (Button) activity.findViewById(R.id.onlinebutton3);
        karta = (ImageView) activity.findViewById(R.id.onlineimageView);
        ukazatelbarvy = (TextView) activity.findViewById(R.id.onlinebarvaukazatel);
        hrac1 = (LinearLayout) activity.findViewById(R.id.onlinehracjedna);
        hrac2 = (LinearLayout) activity.findViewById(R.id.online);
        hrac3 = (LinearLayout) activity.findViewById(R.id.onlinehractri);
        main = (RelativeLayout) activity.findViewById(R.id.onlinemain);
        jedna = (TextView) activity.findViewById(R.id.onlinejedna);
        dva = (TextView) activity.findViewById(R.id.onlinedva);
        tri = (TextView) activity.findViewById(R.id.onlinetri);
        hracjmeno = (TextView) activity.findViewById(R.id.onlinejmeno);
        hrackarty = (TextView) activity.findViewById(R.id.onlinekartyhrac);
        botlayout = (RelativeLayout) activity.findViewById(R.id.onlinelayoutbot);
        botlayout1 = (RelativeLayout) activity.findViewById(R.id.onlinelayoutbot1);
        botlayout2 = (RelativeLayout) activity.findViewById(R.id.onlinelayoutbot2);
        gamelayout = (LinearLayout) activity.findViewById(R.id.onlinegamelayout);
        layout = (LinearLayout) activity.findViewById(R.id.onlinelayout);

        // The hand row is at least one card tall, 20 % of screen height.
        layout.setMinimumHeight(screenvýška(20));

        Typeface font = Typeface.createFromAsset(activity.getAssets(), "font.ttf");

        ukazatelbarvy.setTypeface(font);

        //nastavim rozměry
        jedna.setVisibility(View.VISIBLE);
        dva.setVisibility(View.VISIBLE);
        tri.setVisibility(View.VISIBLE);
        ukazatelbarvy.setTextSize(TypedValue.COMPLEX_UNIT_PX,(screenvýška(8)*0.6f)*textsizepx);
        ukazatelbarvy.setLayoutParams(new LinearLayout.LayoutParams(screenvýška(8), screenvýška(8)));
        // Cards keep a 0.6 width-to-height ratio: on a 1000 px tall screen they are 200 px high
        // and 120 px wide; the draw button gets the same size.
        karta.setLayoutParams(new LinearLayout.LayoutParams(((int)((screenvýška(20) * 0.6f))), screenvýška(20)));
        lizni.setLayoutParams(new LinearLayout.LayoutParams(((int)((screenvýška(20)*0.6f))), screenvýška(20)));
        hracjmeno.setTextSize(TypedValue.COMPLEX_UNIT_PX,(screenvýška(2)*textsizepx));
        hrackarty.setTextSize(TypedValue.COMPLEX_UNIT_PX,(screenvýška(2)*textsizepx));
        // The thresholds are cumulative, so gamelayout's Y comes from the last branch taken: 2
        // players give -5 %, 3 give -3 % and 4 give 0 of screen height.
        if(pocethracu >= 2) {
            botlayout.setMinimumHeight(screenvýška(12));
            botlayout.setMinimumWidth(screenšířka(65));
            jedna.setMinimumWidth(screenšířka(35));
            jedna.setVisibility(View.VISIBLE);
            jedna.setMaxHeight(botlayout.getMinimumHeight()*9/10);
            // Opponent rows are 12 % of screen height; on 1000 px that is 120, so the label may be
            // 108 px tall and its text is 120 / 7 * 2.1 = 36 px.
            jedna.setTextSize(TypedValue.COMPLEX_UNIT_PX, (botlayout.getMinimumHeight()/7f)*textsizepx);
            gamelayout.setY(screenvýška(-5));
        }
        if(pocethracu >= 3){
            botlayout1.setMinimumHeight(screenvýška(12));
            botlayout1.setMinimumWidth(screenšířka(65));
            dva.setMinimumWidth(screenšířka(35));
            dva.setVisibility(View.VISIBLE);
            dva.setMaxHeight(botlayout1.getMinimumHeight()*9/10);
            dva.setTextSize(TypedValue.COMPLEX_UNIT_PX,(botlayout1.getMinimumHeight()/7f)*textsizepx);
            gamelayout.setY(screenvýška(-3));

        }
        if(pocethracu >= 4){
            botlayout2.setMinimumHeight(screenvýška(12));
            botlayout2.setMinimumWidth(screenšířka(65));
            tri.setMinimumWidth(screenšířka(35));
            tri.setVisibility(View.VISIBLE);
            tri.setMaxHeight((botlayout2.getMinimumHeight()*9/10));
            tri.setTextSize(TypedValue.COMPLEX_UNIT_PX,(botlayout2.getMinimumHeight()/7f)*textsizepx);
            gamelayout.setY(screenvýška(0));


        }


        hracjmeno.setTextColor(0xFF08FF00);
        // Shows the player's name from onlinedatabaze with a leading space; the card-count text
        // only gets its colour here.
        hracjmeno.setText(" "+onlinedatabaze.jmeno(activity));
        hrackarty.setTextColor(0xFF08FF00);

    }

    //vrátí šířku displeje v zadaných procentech
    public static int screenšířka(float procent){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        // E.g. procent 65 on a 1080 px wide screen gives 702; the cast truncates toward zero.
        float px = displayMetrics.widthPixels * (procent / 100f);
        return (int) px;
    }
    //vrátí výšku displeje v zadaných procentech
    public static int screenvýška(float procent){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        float px = displayMetrics.heightPixels * (procent / 100f);
        return (int) px;
    }
    //nastaví tlačítko button2(tlačítko karty)
    public Button pridejbutton(final int kartaid){

        // Companion TextView sized in integer steps: on a 1000 px tall screen 200 / 10 * 6 / 10 =
        // 12 px wide. It is stored in the static textview and handed to kartyclick with the
        // button.
        final TextView btn = new TextView(activity);
        btn.setLayoutParams(new LinearLayout.LayoutParams(((screenvýška(20)/10)*6)/10,(screenvýška(20))));
        textview = btn;
        final Button btnTag = new Button(activity);
        // The view id is the card id, and the same id indexes karty.obrázky and barvyacisla.pocet
        // below.
        btnTag.setId(kartaid);
        btnTag.setLayoutParams(new LinearLayout.LayoutParams(((int)((screenvýška(20)*0.6f))),screenvýška(20)));
        btnTag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A fresh kartyclick is built on every tap, so nothing carries over from one tap
                // to the next.
                kartyclick clic = new kartyclick(v,btn,kartaid,btnTag, activity);
                clic.click();
            }
        });
        btnTag.setBackgroundResource(karty.obrázky.get(kartaid));
        btnTag.setPadding(0, 0, 0, 0);
        // pocet values are 1-based: a value of 1 picks the first entry of hodnotykaret, and 0
        // would fall outside the array.
        btnTag.setText(activity.getResources().getStringArray(R.array.hodnotykaret)[barvyacisla.pocet.get(kartaid) - 1]);
        return btnTag;
    }

    //animuje kartu z bodu odkud do bodu kam, případně ji při tom zvětšuje
    public  void kartaanimace(final RelativeLayout kdevykreslit,float xodkud,float yodkud,float xkam,float ykam,final int speed,int background,float zvětšit,int počátečnívýška,int počátečníšířka){
        // The view exists only for this animation; it starts invisible so it is not seen at its
        // default position before the first frame places it.
        final Button btnTag = new Button(activity);
        btnTag.setLayoutParams(new LinearLayout.LayoutParams(počátečníšířka,(počátečnívýška)));
        // A background of -1 draws the card back; any other value is a card id into karty.obrázky.
        if(background == -1) {
            btnTag.setBackgroundResource(R.drawable.backkarta);
        }else{
            btnTag.setBackgroundResource(karty.obrázky.get(background));
        }
        btnTag.setVisibility(View.INVISIBLE);
        kdevykreslit.addView(btnTag);
        this.animationStartTime = System.currentTimeMillis();
        // Total travel per axis. Each frame adds the fraction elapsed / speed of it, e.g. moving
        // from x 0 to 300 over 500 ms puts the card at 150 after 250 ms.
        final float xx = xkam-xodkud;
        final float yy = ykam-yodkud;
        this.animationRunnable = new Runnable() {
            @Override
            public void run() {
                // Frames run while elapsed time is at most speed; the first frame past that
                // removes the view instead of drawing it at the end point.
                if (animationStartTime + speed >= System.currentTimeMillis()) {
                    btnTag.setVisibility(View.VISIBLE);
                    if(zvětšit != 0){
                        // Size grows linearly to (1 + zvětšit) times the start size, so zvětšit 1
                        // doubles the card by the end.
                        btnTag.setLayoutParams(new RelativeLayout.LayoutParams((int)(počátečníšířka*(zvětšit*(System.currentTimeMillis()-animationStartTime)/speed +1)),(int)(počátečnívýška*(zvětšit*(System.currentTimeMillis()-animationStartTime)/speed +1))));
                    }
                    btnTag.setX(xodkud + xx * (System.currentTimeMillis()-animationStartTime)/speed);
                    btnTag.setY(yodkud + yy * (System.currentTimeMillis()-animationStartTime)/speed);
                    // Reposting with zero delay runs the next frame on the next turn of the
                    // message loop, so the frame rate follows the loop rather than a fixed
                    // interval.
                    handler.postDelayed(animationRunnable, 0);
                } else {
                    kdevykreslit.removeView(btnTag);
                }
            }
        };
        handler.postDelayed(animationRunnable, 0);
    }
    //definuje kam umít gravitace kartz(kam se mají nastakovat karty,jak je vedle sebe)
    public static List<Integer> zadejkarty(int pocetkarty,RelativeLayout layout){


        // Every entry is 0 because only card backs are drawn; only the list's length matters here.
        List<Integer> balicek = new ArrayList<Integer>();
        for (int i = 0;i < pocetkarty;i++)
        {
            balicek.add(0);
        }

        vykreslzacatecnikarty(balicek,layout);
        return balicek;
    }

    // Inicializuje startovací karty v UI
    public static void vykreslzacatecnikarty(List<Integer> balicek,RelativeLayout layout){

        float kde = 0;
        float size = 0;
        float roztypxdohromady = 0;
        boolean deficit = false;
        // The row is cleared first, so a redraw replaces the old cards; an empty list leaves the
        // row empty.
        layout.removeAllViews();
        if(balicek.size() >= 1) {
            if (balicek.size() < 2) {
                // A single card sits at x 0 and skips the overlap logic.
                vytvorbutton(layout,balicek.get(0),0);
            } else {

                for (int karta : balicek) {

                    if (deficit) {
                        float plusnakartu = roztypxdohromady / (balicek.size() - 1);
                        kde = kde + vytvorbutton(layout,karta,kde) - plusnakartu;
                    }

                    if (!deficit) {
                        kde = kde + vytvorbutton(layout,karta,kde);
                    }

                    // After the first card, size holds one card width. If n cards side by side
                    // exceed the row's minimum width, the excess is split over the n - 1 gaps.
                    // E.g. width 64.8, 15 cards, row 702: excess 972 - 702 = 270, share 19.3, step
                    // 45.5, so the last card starts near 637 and ends at the row's edge.
                    if (size == 0) {
                        size = kde;

                        if ((size * (balicek.size())) > layout.getMinimumWidth()) {
                            roztypxdohromady = (size * (balicek.size())) - layout.getMinimumWidth();
                            float plusnakartu = roztypxdohromady / (balicek.size() - 1);
                            // The first card's step is corrected here because it was placed before
                            // the overflow was known; later cards take the deficit branch.
                            kde = kde - plusnakartu;
                            deficit = true;
                        }
                    }
                }
            }
        }
    }

    //vloží rub karty do layoutu na pozici x a vrátí šířku karty
    public static float vytvorbutton(RelativeLayout layout,int kartaid,float x){

        // Records the x for whichever opponent row this is; after a full redraw the field holds
        // the last card's position.
        if(layout.getId() == R.id.onlinelayoutbot){
            xlayout = x;
        }else if(layout.getId() == R.id.onlinelayoutbot1){
            xlayout1 = x;
        }else if(layout.getId() == R.id.onlinelayoutbot2){
            xlayout2 = x;
        }

        Button btnTag = new Button(activity);
        btnTag.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

            }
        });
        int height = layout.getMinimumHeight();
        // Integer steps: a 120 px row gives 108. Rows under 10 px give 0, and the width then
        // becomes 60 / Infinity = 0.
        height = (height/10)*9;
        // Equals 0.6 * height, keeping the card shape: 108 gives 64.8.
        float width = 60f/(100f/height);
        btnTag.setLayoutParams(new LinearLayout.LayoutParams((int)width,height));
        btnTag.setX(x);
        btnTag.setBackgroundResource(R.drawable.backkarta);
        layout.addView(btnTag);
        // Returns the unrounded width while the view is sized to its int part, so the placement
        // steps in vykreslzacatecnikarty use the float value.
        return width;
    }
}
