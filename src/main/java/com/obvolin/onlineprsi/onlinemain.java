/*
 * Runs the online menu screen: it sets up full-screen mode, language-dependent button images and a
 * banner ad, then routes three buttons through the same guarded check before opening another
 * screen. hruzalozit, vypisher and chat each require a saved login name and run an imei check on a
 * worker thread. On the UI thread they then either start the target activity or show an error
 * dialog. The aktivovano flag blocks repeat taps while a check runs and is cleared in every
 * outcome branch. hraj opens registrovat directly, with no check.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class onlinemain extends AppCompatActivity {

    /**
     * Opened in onCreate and read by each guarded button for the saved login stored under
     * "jmenologin".
     */
    SharedPreferences sharedPreferences;
    /**
     * True from the tap until the check's result reaches the UI thread; while it is set, further
     * taps on the three guarded buttons do nothing.
     */
    Boolean aktivovano = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_onlinemain);
        sharedPreferences = getSharedPreferences("PREFS_NAME",Context.MODE_PRIVATE);
        // The card tables are set up here, before any screen opened from this menu builds card
        // views from karty.obrázky and barvyacisla.pocet.
        new karty().definujobrazky();
        new barvyacisla().karty();
        //schová horní lištu
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //nastaví  orientaci
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

        getSupportActionBar().hide();

        // Any device language other than cs or sk swaps in the alternative images for the three
        // menu buttons.
        if(!Locale.getDefault().getLanguage().equals("cs") && !Locale.getDefault().getLanguage().equals("sk")){
            findViewById(R.id.onlinebutton1).setBackgroundResource(R.drawable.vypisusa);
            findViewById(R.id.onlinebutton2).setBackgroundResource(R.drawable.zalozithruusa);
            findViewById(R.id.onlinebutton3).setBackgroundResource(R.drawable.registraceusa);
        }
        //admob
        MobileAds.initialize(getApplicationContext(), getApplicationContext().getResources().getString(R.string.banner_ad_unit_id));
        // The ad view must exist in activity_onlinemain; the request is built with default
        // options.
        AdView mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
    }

    /**
     * No login or imei check: this opens registrovat at once and ignores aktivovano.
     */
    public void hraj(View view){
        startActivity(new Intent(this, registrovat.class));
    }

    public void hruzalozit(View view){
        // The flag is set on the UI thread before any work, so a second tap before the result is
        // handled returns here without starting another check.
        if(!aktivovano) {
            aktivovano = true;
            // An empty or missing login name counts as having no account; that path shows the
            // dialog at once and clears the flag without a network call.
            if (!sharedPreferences.getString("jmenologin", "").equals("")) {
                final Activity mainActivity = this;
                // The imei check runs off the UI thread because it needs the network; only its
                // result string is passed back.
                Thread over = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imei overimei = new imei(mainActivity);
                        final String vysledek = overimei.overimei();
                        // There are three outcomes: ok opens the target, neplatne shows the
                        // invalid-account message, and any other string is treated as a connection
                        // problem. Each branch posts to the UI thread, which both touches views
                        // and resets aktivovano there.
                        if(vysledek.equals("ok")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mainActivity.startActivity(new Intent(mainActivity, Main2Activity.class));

                                    aktivovano = false;                                }
                            });
                        }else if(vysledek.equals("neplatne")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog(mainActivity.getResources().getString(R.string.chyba),mainActivity.getResources().getString(R.string.neplatnyucet),false,mainActivity);
                                    aktivovano = false;
                                }
                            });
                        }else{
                            //chceck imei dokonci nejspiš s chybou není dointernetu,takže nemohl zkontrolovat imei atd
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog(mainActivity.getResources().getString(R.string.chyba),mainActivity.getResources().getString(R.string.nejstepripojenikinternetu),false,mainActivity);
                                    aktivovano = false;
                                }
                            });
                        }
                    }
                });
                // This returns at once; the flag stays set until one of the posted runnables runs.
                over.start();
            } else {
                dialog(getResources().getString(R.string.chyba), getResources().getString(R.string.nemateucet),false,this);
                aktivovano = false;
            }
        }
    }
    /**
     * Same flow as hruzalozit, except that the check calls overimeiapricti and success opens
     * vypisher.
     */
    public void vypisher(View view){
        if(!aktivovano) {
            aktivovano = true;
            if (!sharedPreferences.getString("jmenologin", "").equals("")) {
                final Activity mainActivity = this;
                Thread over = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imei overimei = new imei(mainActivity);
                        // This is the only step that differs from the other two buttons; the
                        // result strings are handled the same way.
                        final String vysledek = overimei.overimeiapricti();
                        if(vysledek.equals("ok")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mainActivity.startActivity(new Intent(mainActivity,vypisher.class));

                                    aktivovano = false;                                }
                            });
                        }else if(vysledek.equals("neplatne")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog(mainActivity.getResources().getString(R.string.chyba),mainActivity.getResources().getString(R.string.neplatnyucet),false,mainActivity);
                                    aktivovano = false;
                                }
                            });
                        }else{
                            //chceck imei dokonci nejspiš s chybou není dointernetu,takže nemohl zkontrolovat imei atd
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog(mainActivity.getResources().getString(R.string.chyba),mainActivity.getResources().getString(R.string.nejstepripojenikinternetu),false,mainActivity);
                                    aktivovano = false;
                                }
                            });
                        }
                    }
                });
                over.start();
            } else {
                dialog(getResources().getString(R.string.chyba), getResources().getString(R.string.nemateucet),false,this);
                aktivovano = false;
            }
        }
    }
    /**
     * Same flow as hruzalozit, with success opening chat.
     */
    public void chat(View view){
        if(!aktivovano) {
            aktivovano = true;
            if (!sharedPreferences.getString("jmenologin", "").equals("")) {
                final Activity mainActivity = this;
                Thread over = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        imei overimei = new imei(mainActivity);
                        final String vysledek = overimei.overimei();
                        if(vysledek.equals("ok")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mainActivity.startActivity(new Intent(mainActivity, chat.class));
                                    aktivovano = false;                                }
                            });
                        }else if(vysledek.equals("neplatne")){
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog(mainActivity.getResources().getString(R.string.chyba),mainActivity.getResources().getString(R.string.neplatnyucet),false,mainActivity);
                                    aktivovano = false;
                                }
                            });
                        }else{
                            //chceck imei dokonci nejspiš s chybou není dointernetu,takže nemohl zkontrolovat imei atd
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dialog(mainActivity.getResources().getString(R.string.chyba),mainActivity.getResources().getString(R.string.nejstepripojenikinternetu),false,mainActivity);
                                    aktivovano = false;
                                }
                            });
                        }
                    }
                });
                over.start();
            } else {
                dialog(getResources().getString(R.string.chyba), getResources().getString(R.string.nemateucet),false,this);
                aktivovano = false;
            }
        }
    }
    //vytovrí dialog
    public void dialog(String title,String konec,final Boolean end,final Activity activity){

        // With end false the dialog can be dismissed with back and OK only closes it; with end
        // true back is blocked and OK finishes the given activity. Every caller here passes false,
        // so the menu stays open.
        android.support.v7.app.AlertDialog.Builder NasDialog = new android.support.v7.app.AlertDialog.Builder(activity);

        //Zablokovaní zavřítní dialogu tlačítkem zpátky
        NasDialog.setCancelable(!end);

        //Nastavení  titulku dialogu
        NasDialog.setTitle(title);

        //Zpráva dialogu
        NasDialog.setMessage(konec);

        //Nastavení chovaní tlačítka muj dialog
        NasDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //Po kliknutí se ukončí tahle aktivita
                if(end){
                    // Finishes the activity passed in, which need not be this one.
                    activity.finish();
                }
            }
        });
        //nastavení dialogu jako skutečný program
        android.support.v7.app.AlertDialog SpusteniDialogu = NasDialog.create();

        //Spustí dialog
        SpusteniDialogu.show();
    }
}
