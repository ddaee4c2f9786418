/*
 * Runs the online game screen. onCreate resets hraonline, copies the game id, seat number and
 * player count from string intent extras into hraonline's static fields, and builds the layout for
 * that many players. It then starts an obnovovacitrida refresher, draws the opening hand and holds
 * a screen wake lock. lizni and liznistop read those static fields to check the turn, and their
 * server calls run on worker threads.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

public class hrastart extends AppCompatActivity {
    String id;
    String cisloregistrace;
    String pocethracu;
    Activity activity;
    obnovovacitrida refresher;
    /**
     * Acquired at the end of onCreate and released in onDestroy, so the screen stays on, dimmed,
     * for as long as this activity lives.
     */
    protected PowerManager.WakeLock mWakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hrastart);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getSupportActionBar().hide();
        activity = this;
        // Called before any hraonline field is assigned below, so whatever it resets cannot wipe
        // the values taken from the intent.
        hraonline.vymaz();
        id = getIntent().getStringExtra("id");
        // Each extra must be a decimal string; a missing or non-numeric one makes Integer.parseInt
        // throw and onCreate fail.
        hraonline.id = Integer.parseInt(id);
        cisloregistrace = getIntent().getStringExtra("cisloregistrace");
        hraonline.cisloregistrace = Integer.parseInt(cisloregistrace);
        pocethracu = getIntent().getStringExtra("pocethracu");
        hraonline.pocethracu = Integer.parseInt(pocethracu);
        hraonline.kartaprvnirychlost = 0;
        onlinelayoutcontroler.activity = this;
        new onlinelayoutcontroler().inicializujlayout(Integer.parseInt(pocethracu));
        hraonline.activity = this;
        obnovovat();
        // Draws hraonline.pocetkaret cards as the opening hand, passing false where the
        // button-driven draws in lizni pass true.
        new onlinefunkce(this).liznoutkarty(hraonline.pocetkaret,false);

        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "My Tag");
        this.mWakeLock.acquire();
    }
    @Override
    public void onDestroy() {
        this.mWakeLock.release();
        refresher.stop();
        super.onDestroy();
    }

    public void obnovovat(){
        // Builds the refresher from the raw intent strings and starts it; this field is the one
        // onDestroy and the back dialog stop.
        refresher = new obnovovacitrida(this,id,cisloregistrace,pocethracu);
        refresher.obnovuj();
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder NasDialog = new AlertDialog.Builder(this);
        NasDialog.setCancelable(true);
        NasDialog.setTitle(getResources().getString(R.string.konechry));
        NasDialog.setMessage(getResources().getString(R.string.ukoncithru));
        NasDialog.setPositiveButton(getResources().getString(R.string.ano),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        refresher.stop();
                        finish();
                    }
                });
        NasDialog.setNegativeButton(getResources().getString(R.string.ne),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });
        AlertDialog SpusteniDialogu = NasDialog.create();
        SpusteniDialogu.show();
    }

    public void vymazhru(View view) {
        // Posts the game id and player name to znichru.php off the UI thread, since Android
        // rejects network calls on the main thread. The raw reply then appears as a long toast,
        // which is empty when internet() caught a non-timeout exception.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                String vystup = new internet().internet("znichru.php",
                        "id=" + id + "&hracjmeno=" + onlinedatabaze.jmeno(activity),0);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(hrastart.this, vystup + "", Toast.LENGTH_LONG).show();
                    }
                });
            }
        };
        Thread t = new Thread(runnable);
        t.start();
    }

    public void liznistop(View view) {
        // Acts only when stop is set and it is this player's turn; lizni then picks the stop
        // branch only if no hornik or pocetsedma case comes first.
        if (hraonline.stop && hraonline.aktivnihrac == hraonline.cisloregistrace)
            lizni(view);
    }

    public void lizni(View view) {
        // Branches are tried in order: hornik > -1 draws one card even if pocetsedma is set,
        // pocetsedma > 0 draws that many (e.g. 4 draws four), stop hands the turn off, and
        // otherwise one card is drawn.
        if (hraonline.aktivnihrac == hraonline.cisloregistrace) {
            if (hraonline.hornik > -1) {
                new onlinefunkce(this).liznoutkarty(1,true);
            } else if (hraonline.pocetsedma > 0) {
                new onlinefunkce(this).liznoutkarty(hraonline.pocetsedma,true);
            } else if (hraonline.stop) {
                // Overwrites aktivnihrac locally and refreshes the active-player display before
                // the server is told, so the UI changes without waiting for the reply.
                hraonline.aktivnihrac = 45;
                new animacealayout().aktivnihrac();
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        new internet().internet("onlinestojim.php",
                                "id=" + id, 0);
                    }
                };
                Thread t = new Thread(run);
                t.start();
            } else {
                new onlinefunkce(this).liznoutkarty(1,true);
            }
        }
    }
}
