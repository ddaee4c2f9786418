/*
 * Handles a tap on one card in the player's hand. click checks the turn and the shared hraonline
 * state through barvyacisla tests. A playable card goes to polozkartu, a card for which horník is
 * true first opens a suit dialog, and anything else gets the rotate animation as a refusal.
 * polozkartu removes the card's views, updates the pile image, reports the play through
 * onlinefunkce and animates the card to the pile.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

public class kartyclick {
    int kartaid;
    View v;
    View btn;
    Activity activity;
    Button btnTag;
    /**
     * Static duration passed to every kartaanimace call, so changing it affects all cards.
     */
    public static int rychlostanimace = 1000;

    public kartyclick(View v, View btn, int kartaid, Button btnTag, Activity activity) {
        this.v = v;
        this.btn = btn;
        this.kartaid = kartaid;
        this.btnTag = btnTag;
        this.activity = activity;
    }

    public void click() {
        if (hraonline.aktivnihrac == hraonline.cisloregistrace) {
            // Because && binds tighter than ||, this holds when pocetsedma is non-zero, stop is
            // set, or horník(kartaid) is false and either hornik <= -1 or horníkbarva fails for
            // hornik + 1. The else branch thus gets a horník card, or one passing horníkbarva
            // while hornik > -1, with pocetsedma zero and stop unset.
            if (!(new barvyacisla().horník(kartaid)) &&
                    (!new barvyacisla().horníkbarva(kartaid, hraonline.hornik + 1) || hraonline.hornik <= -1) ||
                    hraonline.pocetsedma != 0 || hraonline.stop) {
                // All three playable cases need hornik < 0 and navazujebarvunebopocet against
                // cislolastkarty. With pocetsedma > 0 the card must also pass sedma, with stop set
                // it must pass eso, and with neither any matching card goes down.
                if (hraonline.pocetsedma > 0 && new barvyacisla().sedma(kartaid)
                        && (hraonline.hornik < 0 && new barvyacisla().navazujebarvunebopocet(kartaid, hraonline.cislolastkarty))) {
                    polozkartu(0);
                }
                else if (hraonline.stop && hraonline.hornik < 0 &&
                        new barvyacisla().navazujebarvunebopocet(kartaid, hraonline.cislolastkarty)) {
                    if (new barvyacisla().eso(kartaid)) {
                        polozkartu(0);
                    } else {
                        Animation animrotate = AnimationUtils.loadAnimation(activity, R.animator.anim_rotate);
                        btnTag.startAnimation(animrotate);
                    }
                }
                else if (hraonline.pocetsedma == 0 && !hraonline.stop && hraonline.hornik < 0 &&
                        new barvyacisla().navazujebarvunebopocet(kartaid, hraonline.cislolastkarty)) {
                    polozkartu(0);
                }
                else{
                    Animation animrotate = AnimationUtils.loadAnimation(activity, R.animator.anim_rotate);
                    btnTag.startAnimation(animrotate);
                }
            }
            else {
                if (new barvyacisla().horník(kartaid)) {
                    dialog();
                } else {
                    polozkartu(0);
                }
            }
        } else {
            Animation animrotate = AnimationUtils.loadAnimation(activity, R.animator.anim_rotate);
            btnTag.startAnimation(animrotate);
        }
    }

    public void dialog() {
        final String[] možnosti = {activity.getResources().getString(R.string.cerveny),
                activity.getResources().getString(R.string.kule),
                activity.getResources().getString(R.string.zeleny),
                activity.getResources().getString(R.string.zaludy)};
        AlertDialog.Builder NasDialog = new AlertDialog.Builder(activity);
        NasDialog.setTitle(activity.getResources().getString(R.string.zvolbarvusvrska));
        NasDialog.setItems(možnosti, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Options map to 1–4 in list order, apart from the 0 every non-dialog play passes;
                // the dialog cannot be cancelled, so a choice is always made.
                polozkartu(which + 1);
            }
        });
        NasDialog.setCancelable(false);
        AlertDialog SpusteniDialogu = NasDialog.create();
        SpusteniDialogu.show();
    }

    public void polozkartu(int hornikbarva) {
        onlinelayoutcontroler.layout.removeView(v);
        onlinelayoutcontroler.layout.removeView(btn);

        new animacealayout().kartaobrazekupadate(kartaid);

        new onlinefunkce(activity).polozkartu(kartaid, hornikbarva);

        // The start point is the button's X inside the scrolled row minus the scroll offset, e.g.
        // X 600 with 200 scrolled gives 400, its on-screen spot.
        float x = btnTag.getX() - onlinelayoutcontroler.horizontalscroll.getScrollX();
        float y = onlinelayoutcontroler.horizontalscroll.getY();
        new onlinelayoutcontroler().kartaanimace(onlinelayoutcontroler.main, x, y,
                onlinelayoutcontroler.gamelayout.getX() + onlinelayoutcontroler.karta.getX(),
                onlinelayoutcontroler.gamelayout.getY(), rychlostanimace, kartaid, 0, onlinelayoutcontroler.karta.getHeight(), onlinelayoutcontroler.karta.getWidth());
    }
}
