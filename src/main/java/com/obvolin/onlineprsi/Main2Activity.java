/*
 * Screen for creating an online game: the player types a game name and picks a player count and a
 * card count from two spinners, then zalozithru checks the input and sends it to the server on a
 * worker thread. The reply is matched against known substrings, and dialog shows the result on the
 * UI thread. A successful creation closes the activity when its dialog is confirmed.
 * getPostDataString turns the collected fields into a form-encoded query string.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Main2Activity extends AppCompatActivity {
EditText editText1;
SharedPreferences sharedPreferences;
Spinner spinner,spinnerpocethracu;
Activity activity;
String text = "";
Boolean start = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        editText1 = (EditText) findViewById(R.id.onlineeditText3);

        // The stored "jmenologin" value is sent later as the founder's name, or an empty string if
        // nothing was saved.
        sharedPreferences = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE);
        spinner = (Spinner) findViewById(R.id.onlinespinner);
        spinnerpocethracu = (Spinner) findViewById(R.id.onilinespinner2);
        activity = Main2Activity.this;

        List<String> list = new ArrayList<String>();
        // Player-count choices: i runs 1..3 and i+1 is added, giving "2", "3" and "4".
        for(int i = 1; i < 4;i++){ list.add(""+(i+1)); }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerpocethracu.setAdapter(adapter);

        List<String> listd = new ArrayList<String>();
        // Card-count choices "2" through "10", built the same way.
        for(int i = 1; i < 10;i++){ listd.add(""+(i+1)); }
        ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(getApplicationContext(), android.R.layout.simple_spinner_item,listd);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter1);

        // Runs full screen without an action bar, and the orientation does not follow the sensor.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        getSupportActionBar().hide();
    }

    public void zalozithru(View view) {
        // Spaces are removed before the length check, so "a b" counts as the 2-character name
        // "ab".
        String nazev = editText1.getText().toString().replace(" ","");
        if(nazev.length() >= 1 && nazev.length() <= 15) {
            // Both spinners hold only numeric strings, so these parses cannot fail.
            int prvni = Integer.parseInt(spinnerpocethracu.getSelectedItem().toString());
            int druhy = Integer.parseInt(spinner.getSelectedItem().toString());
            // The product of players and cards must stay below 30: 3 players × 9 cards = 27 is
            // accepted, while 4 × 8 = 32 is rejected with an error dialog.
            if(prvni*druhy < 30) {
                HashMap<String, String> params = new HashMap<>();
                params.put("nazev", nazev);
                params.put("pocet_hracu", spinnerpocethracu.getSelectedItem().toString());
                params.put("jmeno_zakladatele", sharedPreferences.getString("jmenologin", ""));
                params.put("pocet_karet", spinner.getSelectedItem().toString());
                String parametry = "";
                try {
                    parametry = getPostDataString(params);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                final String par = parametry;
                // The encoded parameters are appended to the base address held by internet, and
                // the request is made only if the result is a valid URL; otherwise the name is
                // reported as bad.
                if (URLUtil.isValidUrl(internet.urladress + parametry)) {
                    // The request runs on a new thread so the network call stays off the UI
                    // thread; dialog then moves the result back onto the UI thread.
                    Runnable r = new Runnable() {
                        @Override
                        public void run() {
                           String text = new internet().internet("novahra.php", par, 0);
                            // The checks run in this order, so a reply containing
                            // "pocetzalozenichher" wins over "ok", and "ok" wins over "chyba". A
                            // non-empty reply that matches none of them shows no dialog.
                            if (text.contains("pocetzalozenichher")) {
                                dialog(activity.getResources().getString(R.string.chyba), activity.getResources().getString(R.string.zalozilsimochera), false);
                            } else if (text.contains("ok")) {
                                // Only this branch passes true, so confirming this dialog finishes
                                // the activity.
                                dialog(activity.getResources().getString(R.string.uspech), activity.getResources().getString(R.string.hrabylazalozena), true);
                            } else if (text.contains("chyba")) {
                                dialog(activity.getResources().getString(R.string.chyba), activity.getResources().getString(R.string.hrajizexeistuje), false);
                            } else if (text.equals("")) {
                                dialog(activity.getResources().getString(R.string.chyba), activity.getResources().getString(R.string.nejstepripojenikinternetu), false);
                            }

                        }
                    };
                    Thread t = new Thread(r);
                    t.start();
                } else {
                    dialog(getResources().getString(R.string.chyba), getResources().getString(R.string.spatnynazevhry), false);
                }
            } else { dialog(activity.getResources().getString(R.string.chyba), activity.getResources().getString(R.string.mochracuazarovenmockaret), false); }
        } else {  dialog(getResources().getString(R.string.chyba), getResources().getString(R.string.nazevhrydelkaerror), false); }
    }
    /**
     * Safe to call from any thread because the dialog is built inside runOnUiThread. When konec is
     * true the dialog cannot be cancelled, and its Ok button finishes the activity.
     */
    public void dialog(final String title, final String text, final Boolean konec){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder NasDialog = new AlertDialog.Builder(activity);
                NasDialog.setCancelable(!konec);
                NasDialog.setTitle(title);
                NasDialog.setMessage(text);
                NasDialog.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (konec) {finish(); }
                            }
                        });
                AlertDialog SpusteniDialogu = NasDialog.create();
                SpusteniDialogu.show();
            }
        });
    }
    /**
     * Builds key=value pairs joined by "&", with keys and values URL-encoded as UTF-8. HashMap
     * iteration order is unspecified, so the parameter order can vary, e.g.
     * "pocet_hracu=3&nazev=Hra1" or "nazev=Hra1&pocet_hracu=3".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
            if (first) { first = false; } else { result.append("&");}
            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return result.toString();
    }
}
