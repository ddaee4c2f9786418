/*
 * Chat screen that polls the server every 2 seconds on a worker thread. The reply is parsed into
 * three parallel lists (message, user, time) and the online-player count. The list view's adapter
 * holds the same list objects, so after the first poll it is enough to refill the lists and
 * invalidate the views. Sending a message runs on another worker thread and clears the input when
 * done.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class chat extends AppCompatActivity {
ListView listView;
 Activity activity;
List<String> zprava = new ArrayList<String>();
List<String> uzivatel = new ArrayList<String>();
List<String> cas = new ArrayList<String>();
Handler handler = new Handler();
Boolean ok = false;
Runnable obnovuj;
TextView pocetonline;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        listView = (ListView) findViewById(R.id.chatlistview);
        pocetonline = (TextView) findViewById(R.id.chatonlinehrac);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getSupportActionBar().setTitle("Online Chat");
        activity = this;
        // Each run reschedules itself 2000 ms later. onDestroy removes it to stop the loop.
        obnovuj = new Runnable() {
            @Override
            public void run() {
                ziskejzpravy();
                handler.postDelayed(obnovuj,2000);
            }
        };
        handler.post(obnovuj);
    }
    @Override
    protected void onDestroy() {
        handler.removeCallbacks(obnovuj);
        super.onDestroy();
    }
    public void ziskejzpravy(){
        Runnable r = new Runnable() {
            @Override
            public void run() {

                // The third argument, 650, is passed through to internet as given.
                final String text = new internet().internet("chat/vypis.php", "hracjmeno=" + onlinedatabaze.jmeno(activity),650);
                // Empty and "timeout" replies leave the current list untouched.
                if (!text.equals("") && !text.equals("timeout")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The lists are cleared and refilled on the UI thread, so the adapter
                            // never sees a half-built list.
                            zprava.clear();
                            uzivatel.clear();
                            cas.clear();
                            index(text);
                            // The adapter is created once and keeps references to these lists, so
                            // later polls only invalidate the views.
                            if (ok == false) {
                                listView.setAdapter(new chatadapter(activity, R.layout.listchat, zprava,uzivatel,cas,activity));
                                listView.invalidateViews();
                                ok = true;
                            } else {
                                listView.invalidateViews();

                            }
                        }
                    });
                }
            }
        };
        Thread t = new Thread(r);
        t.start();

    }
    public void index(String text){
        String index = "##zacatekindexu##";
        String znak = "||";
        String znak2 = "|#|";
        // Keeps the text after the marker and appends "||" so the last record also ends with a
        // separator.
        String s = text.substring(text.indexOf(index) + index.length()) + znak;
        // The online count sits between the first two "|#|". For example,
        // "|#|5|#|||ahoj||petr||12:00||" gives "5" and leaves "||ahoj||petr||12:00||".
        final String zpravatoast = s.substring(s.indexOf(znak2) + znak2.length(), s.indexOf(znak2, s.indexOf(znak2) + znak2.length()));
        s =  s.substring(s.indexOf(znak2, s.indexOf(znak2) + znak2.length())+znak2.length());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pocetonline.setText(activity.getResources().getString(R.string.onlinehraci)+":"+zpravatoast);
            }
        });
    // Each pass reads "||message||user||time" and keeps the string from the closing "||". In the
    // example that leaves "||", whose length of 2 ends the loop.
    while (s.contains("||") && s.length() > 2) {
        int i = s.indexOf(znak) + znak.length();

            zprava.add(s.substring(i, s.indexOf(znak,i)));
            i = s.indexOf(znak,i) + znak.length();
            uzivatel.add(s.substring(i, s.indexOf(znak,i)));
            i = s.indexOf(znak,i) + znak.length();
            cas.add(s.substring(i, s.indexOf(znak,i)));
            s = s.substring(s.indexOf(znak, i));
        }
    }
    public void poslizpravu(View view){
    final EditText edit = (EditText) findViewById(R.id.chateditText);
    if(!edit.getText().toString().equals("")) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                // '|' and '#' are removed because they are the separators index parses.
                String text = edit.getText().toString().replace("|","").replace("#","");
                // the message is sent as a request parameter, so characters like '&' must be encoded
                try {
                    text = URLEncoder.encode(text, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                new internet().internet("chat/pridejzpravu.php", "jmenohrac=" + onlinedatabaze.jmeno(activity) + "&zpravadohry=" + text, 0);
                // The input is cleared only after the send call has returned.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        edit.setText("");
                    }
                });

            }
        };
        Thread t = new Thread(r);
        t.start();
    }
    }
}
