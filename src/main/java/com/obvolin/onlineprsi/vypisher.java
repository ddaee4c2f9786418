/*
 * Screen that lists player entries fetched from a server. nacti sends vypisher.php the stored name
 * on a worker thread; a usable reply is handed on the UI thread to indexuj, which parses it into
 * records in ViewHolder and sets a listadapter on the list, while an empty or "timeout" reply
 * shows a toast. vytriditdan sends one vytridit.php request at creation and ignores the reply.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

public class vypisher extends AppCompatActivity {
    ListView listview;
    /**
     * Kept in a field so the previous toast can be cancelled before a new one is shown.
     */
    Toast toast;
    Activity activity;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vypisher);
        activity=this;
        listview=(ListView)findViewById(R.id.onlinelstview);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        toast= Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.nejstepripojenikinternetu),Toast.LENGTH_SHORT);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getSupportActionBar().hide();
        // onResume also calls nacti, and it runs after onCreate as well as each time the screen
        // returns to the foreground.
        nacti();
        vytriditdan();
    }
    public void vytriditdan(){
        Runnable r=new Runnable() {
            @Override
            public void run() {
                // The reply is discarded; 650 is the same third argument that nacti passes.
                new internet().internet("vytridit.php","",650);
            }
        };
        Thread t=new Thread(r);
        t.start();
    }
    public void nacticlick(View view){
        nacti();
    }
    public void nacti(){
        Runnable r=new Runnable() {
            @Override
            public void run() {
                final String text=new internet().internet("vypisher.php","hracjmeno="+onlinedatabaze.jmeno(activity),650);
                // "timeout" is handled the same way as an empty reply, as no connection.
                if(!text.equals("")&&!text.equals("timeout")) {
                    // indexuj changes the ListView, so it is posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            indexuj(text);
                        }
                    });
                }
                else{
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Cancelling first stops toasts from queuing up when reloads fail
                            // repeatedly.
                            toast.cancel();
                            toast=Toast.makeText(getApplicationContext(),getApplicationContext().getResources().getString(R.string.nejstepripojenikinternetu),Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    });
                }
            }
        };
        Thread t=new Thread(r);
        t.start();
    }
    /**
     * Parses records after the marker. Each record has the form name||count||cards||online||id//,
     * so "Eva||3||5||1||42//" yields jmeno "Eva", pocet "3", pocetkaret "5", online "1", id "42",
     * and parsing resumes after the "//".
     */
    public void indexuj(String text){
        // ViewHolder is cleared first and then filled one record at a time by nastavlayoutlist;
        // its jmena is what the adapter receives.
        ViewHolder.clearall();
        String reklama="##zacatekindexu##";
        int i=text.indexOf(reklama)+reklama.length();
        String s=text.substring(i);
        String jmeno;
        String pocet;
        String pocetkaret;
        String online;
        String pozice1="||";
        String pozice2="//";
        s=s.replace("</table>","");
        // The loop runs while any "||" remains, so text left after the last "//" that has no "||"
        // is ignored.
        while(s.contains("||")){
            i=s.indexOf(pozice1);
            jmeno=s.substring(0,i);
            i=i+pozice1.length();
            pocet=s.substring(i,s.indexOf(pozice1,i));
            i=s.indexOf(pozice1,i)+pozice1.length();
            pocetkaret=s.substring(i,s.indexOf(pozice1,i));
            i=s.indexOf(pozice1,i)+pozice1.length();
            online=s.substring(i,s.indexOf(pozice1,i));
            i=s.indexOf(pozice1,i)+pozice1.length();
            // The id ends at the first "//" in s, so no earlier field of a record may contain
            // "//".
            String id=s.substring(i,s.indexOf(pozice2));
            s=s.substring(s.indexOf(pozice2)+pozice2.length());
            ViewHolder.nastavlayoutlist(jmeno,pocet,pocetkaret,id,online);
        }
        listview.setAdapter(new listadapter( this, R.layout.listlayout,ViewHolder.jmena,this ));
    }
    @Override
    public void onResume() {
        super.onResume();
        nacti();
    }
}
