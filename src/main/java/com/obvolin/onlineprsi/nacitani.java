/*
 * Waits on a loading screen until the expected number of players has joined, then starts hrastart
 * with the same three values. onCreate reads the id, registration number and player count from the
 * intent, takes a screen-dim wake lock and calls prvni, which posts starter. starter runs run on a
 * new thread, and run posts starter again after each progress reply, so the poll repeats until a
 * final answer. The ok flag, cleared in onDestroy and onBackPressed, stops starter from spawning
 * further threads once the screen is leaving.
 */
package com.obvolin.onlineprsi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

public class nacitani extends AppCompatActivity {

    String id= "";
    String cisloregistrace="";
    String pocethracu="";
    Handler handler= new Handler();
    TextView textView;
    Runnable run,starter;
    protected PowerManager.WakeLock mWakeLock;
    /**
     * Checked by starter before each poll thread is started; once it is false, a starter that is
     * already queued does nothing.
     */
    Boolean ok=true;
    Thread tm;
    /**
     * True when the previous poll timed out; a second timeout in a row is handled like an empty
     * reply and ends the screen.
     */
    Boolean timeout=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nacitani);
        textView=(TextView) findViewById(R.id.onlinenacitanitext);

        id=getIntent().getStringExtra("cislo");
        cisloregistrace=getIntent().getStringExtra("cisloregistrace");
        pocethracu=getIntent().getStringExtra("pocethracu");



        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        this.mWakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"online Mau mau");
        // Held for the whole life of the activity and released in onDestroy, so the screen does
        // not turn off while players join.
        this.mWakeLock.acquire();

        prvni();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getSupportActionBar().hide();
    }

    @Override
    public void onDestroy() {
        mWakeLock.release();
        handler.removeCallbacks(starter);
        ok=false;
        super.onDestroy();


    }

    public void prvni(){

        run= new Runnable() {
            @Override
            public void run() {

                // Runs off the UI thread. A first "timeout" retries after 500 ms, and any other
                // non-empty reply is checked for "ok". An empty reply or a repeated timeout falls
                // to the last branch, which shows the no-connection message and finishes.
                final String text=new internet().internet("aktualizovatpripojeni.php","id=" + id + "&hraccislo=" + cisloregistrace, 650);
                if(text.equals("timeout") && timeout==false){
                    timeout=true;
                    handler.postDelayed(starter, 500);
                }else if(!text.equals("") && !text.equals("timeout")) {

                    if(text.contains("ok")){
                        timeout=false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Takes exactly the one character after "ok" as the joined count:
                                // for a reply "ok3" with pocethracu "4" the text shows 3/4 and
                                // polling continues in 1.5 s, while "ok4" starts the game.
                                final String s = text.substring(text.indexOf("ok") + 2, text.indexOf("ok") + 3);
                                if (s.equals(pocethracu)) {
                                    Intent intent = new Intent(getApplicationContext(), hrastart.class);
                                    intent.putExtra("id", id);
                                    intent.putExtra("cisloregistrace", cisloregistrace);
                                    intent.putExtra("pocethracu", pocethracu);
                                    startActivity(intent);
                                    finish();
                                    // Queued callbacks are removed after finish so that a starter
                                    // still waiting on the handler does not start another poll.
                                    handler.removeCallbacks(starter);
                                    handler.removeCallbacks(run);
                                }else {
                                    textView.setText(getApplicationContext().getResources().getString(R.string.vydrztenapripojenihracu) + "\n" + s + "/" + pocethracu);
                                    handler.postDelayed(starter, 1500);
                                }
                            }
                        });
                    }else{
                       // A reply without "ok" counts as a server error, so the screen closes with
                       // an error toast.
                       timeout=false;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                finish();
                                Toast.makeText(nacitani.this, getApplicationContext().getResources().getString(R.string.doslokchybe), Toast.LENGTH_SHORT).show();

                            }
                        });
                    }
                }else{
                    timeout=false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.nejstepripojenikinternetu), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    });

                }
            }
        };
        starter= new Runnable() {
            @Override
            public void run() {

                  if (ok == true) {
                      Thread d = new Thread(run);
                      d.start();
                  }

            }
        };
        handler.post(starter);
    }

    @Override
    public void onBackPressed() {

        // The field run is removed here; the local run declared below shadows it and only calls
        // vymazaktualizaci.php with this id and player number on its own thread, without waiting
        // for the reply.
        handler.removeCallbacks(starter);
        handler.removeCallbacks(run);
        ok=false;
        Runnable run= new Runnable() {
            @Override
            public void run() {
                new internet().internet("vymazaktualizaci.php","id=" + id + "&cislo_hrace=" + cisloregistrace,650);
            }
        };
        Thread t= new Thread(run);
        t.start();

        finish();

    }
}
