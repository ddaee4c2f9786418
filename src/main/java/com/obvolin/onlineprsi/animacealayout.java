/*
 * Updates the online game screen from the shared state in hraonline, using views and helpers
 * inherited from onlinelayoutcontroler. Server player numbers are turned into local seat positions
 * with hraonline.prelozid before any per-player view is touched. Card changes and other players'
 * plays are animated, and the played-card image is swapped after a delay through a Handler. The
 * active-player highlight and the indicator view are redrawn from the current static values.
 */
package com.obvolin.onlineprsi;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class animacealayout extends onlinelayoutcontroler {
Handler handler;
/**
 * Copied once at construction, so later changes to kartyclick.rychlostanimace do not affect this
 * instance.
 */
public int speed = kartyclick.rychlostanimace;
   /**
    * The no-argument Handler binds to the Looper of the constructing thread, so this object must
    * be created on a thread that has one, such as the UI thread.
    */
   public animacealayout(){handler = new Handler();}

    public void textviewhrac(int id,String text) {
        // prelozid returns seats 1..3, shifted here to cases 0..2. A return of 0 becomes -1, which
        // matches no case, so nothing is changed.
        switch (new hraonline().prelozid(id) - 1) {
            case 0:
               jedna.setText(text);
                break;
            case 1:
              dva.setText(text);
                break;
            case 2:
                tri.setText(text);
                break;
        }
    }
    /**
     * Expects "card:player", where the player is the single character after the first ':'. For
     * example, "12:3" gives card 12 and player 3.
     */
    public void animacecizihrac(String animace){
        if(!animace.equals("")) {
            // The same string arriving again is ignored, so repeated polls do not replay the
            // animation.
            if (!hraonline.animacelast.equals(animace)) {
                hraonline.animacelast = animace;
                String hracstring = animace.substring(animace.indexOf(":") + 1, animace.indexOf(":") + 1 + 1);
                int hracint = Integer.parseInt(hracstring);
                String kartastring = animace.substring(0, animace.indexOf(":"));
                int kartaint = Integer.parseInt(kartastring);
                // The local player's own plays are not animated here.
                if (hracint != hraonline.cisloregistrace) {
                    int cislo = new hraonline().prelozid(hracint);
                    animacehrac(cislo,kartaint);
                }
            }
        }
    }
    public void kartaobrazekupadate(final int kartaid){
        // Only a changed card is redrawn. The first change waits kartaprvnirychlost, which vymaz
        // sets to 0, and later changes wait one animation length.
        if(kartaid != hraonline.cislolastkarty) {
            hraonline.cislolastkarty = kartaid;
            Runnable zmenkartu = new Runnable() {
                @Override
                public void run() {
                    karta.setBackgroundResource(karty.obrázky.get(kartaid));
                }
            };
            handler.postDelayed(zmenkartu, hraonline.kartaprvnirychlost);
            hraonline.kartaprvnirychlost = kartyclick.rychlostanimace;
        }
    }

    public void aktivnihrac(){
        // Everything is reset to white first, so only the current active player ends up green.
        jedna.setTextColor(Color.WHITE);
        dva.setTextColor(Color.WHITE);
        tri.setTextColor(Color.WHITE);
        hracjmeno.setTextColor(Color.WHITE);
        hrackarty.setTextColor(Color.WHITE);
        // When the local player is active, the own name and card-count views are highlighted
        // instead of a seat.
        if(hraonline.aktivnihrac == hraonline.cisloregistrace){
            hracjmeno.setTextColor(Color.parseColor("#FF08FF00"));
            hrackarty.setTextColor(Color.parseColor("#FF08FF00"));
        }else {
            switch (new hraonline().prelozid(hraonline.aktivnihrac)) {
                case 1:
                    jedna.setTextColor(Color.parseColor("#FF08FF00"));
                    break;
                case 2:
                    dva.setTextColor(Color.parseColor("#FF08FF00"));
                    break;
                case 3:
                    tri.setTextColor(Color.parseColor("#FF08FF00"));
                    break;
            }
            }
        }
    public void kartalayout(int id,int pocet){ nastavpocetprolazoutboty(new hraonline().prelozid(id),pocet); }
    public void animacehrac(int cislohrace,final int kartaid){
        Runnable r = new Runnable() {
            @Override
            public void run() {
                karta.setBackgroundResource(karty.obrázky.get(kartaid));
            }
        };
        float xx = 0, yy = 0;
        // The start point depends on the seat. Any seat other than 1..3 leaves the start at (0,
        // 0).
        if(cislohrace==1){ yy = hrac1.getY(); xx = xlayout; }else if(cislohrace == 2){ yy = hrac2.getY();  xx = xlayout1; }else if(cislohrace == 3){ yy = hrac3.getY();  xx = xlayout2;  }
        float t = 1.8518518f;
        new onlinelayoutcontroler().kartaanimace(main,xx,yy,gamelayout.getX() + karta.getX(),gamelayout.getY(),speed,kartaid,t-1f,screenvýška(10.8f),screenvýška(10.8f)/10*6);
            // The card image is swapped after speed ms, the same duration passed to the animation,
            // so the new face appears when the motion ends.
            handler.postDelayed(r, speed);

    }
    public void ukazatel(){
        // The size is reset to a square every call, because the counter branch below switches the
        // height to MATCH_PARENT.
        ukazatelbarvy.setLayoutParams(new LinearLayout.LayoutParams(screenvýška(8),screenvýška(8)));
        // Priority order: suit picture when hornik is 0..3, then the stop picture, then a text
        // counter such as "2x" when pocetsedma is 2; otherwise the indicator is hidden.
        if(hraonline.hornik > -1) {
            ukazatelbarvy.setVisibility(View.VISIBLE);
            switch (hraonline.hornik) {
                case 0:
                    ukazatelbarvy.setBackgroundResource(R.drawable.srdce);
                    break;
                case 1: ukazatelbarvy.setBackgroundResource(R.drawable.kule);
                    break;
                case 2:
                ukazatelbarvy.setBackgroundResource(R.drawable.list);
                break;
                case 3:
                ukazatelbarvy.setBackgroundResource(R.drawable.zaludy);
                break;
            }
            ukazatelbarvy.setText("");
        } else if(hraonline.stop){     ukazatelbarvy.setVisibility(View.VISIBLE);
            ukazatelbarvy.setBackgroundResource(R.drawable.stop);  ukazatelbarvy.setText("");
        }else if(hraonline.pocetsedma > 0) { ukazatelbarvy.setVisibility(View.VISIBLE); ukazatelbarvy.setText(hraonline.pocetsedma+"x");  ukazatelbarvy.setBackgroundResource(0);  ukazatelbarvy.setLayoutParams(new LinearLayout.LayoutParams(screenvýška(8),LinearLayout.LayoutParams.MATCH_PARENT)); }else{
            ukazatelbarvy.setVisibility(View.INVISIBLE);
        }
    }


  /**
   * kde is a 1-based seat and must be 1..3 to index one of the three layouts.
   */
  public void  nastavpocetprolazoutboty(int kde, int pocet ){
        RelativeLayout[] relativeLayout = { botlayout,botlayout1,botlayout2};
       zadejkarty(pocet,relativeLayout[kde-1]);
}
    public void nastavbuttonmain(int id){
        layout.addView(pridejbutton(id));
        layout.addView(textview);
    }
}
