/*
 * Screen for registering, logging in and logging out of an online account. At creation it shows
 * the name that onlinedatabaze returns, and nastavlayout collapses either the login and register
 * widgets or the logout button, depending on whether that name is empty. prihlasit and vypis check
 * the two input fields and then, on a new thread, encode name, password and an imei value with
 * getPostDataString, post them to a server script through internet, and choose a result dialog
 * from substrings of the reply. On success the name is saved under jmenologin in the PREFS_NAME
 * preferences, and the dialog's OK button closes the screen.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class registrovat extends AppCompatActivity {
    /**
     * edittext1 and edittext2 are the registration name and password fields; loginjmeno and
     * loginheslo are the login ones.
     */
    EditText edittext1,edittext2,loginjmeno,loginheslo;
    Button login ,odhlasit,reg;
    Activity activity;
    /**
     * Holds the name read most recently; vypis sets it on the UI thread and its worker thread
     * reads it back.
     */
    String jmeno="";
    TextView jmenot,logint,regt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registrovat);
        edittext1=(EditText)findViewById(R.id.onlineeditText);
        edittext2=(EditText)findViewById(R.id.registracepass);
        loginjmeno=(EditText)findViewById(R.id.namelogin);
        loginheslo=(EditText)findViewById(R.id.heslologin);
        odhlasit=(Button)findViewById(R.id.registrbutton4);
        login=(Button)findViewById(R.id.loginbut);
        reg=(Button)findViewById(R.id.onlinereg);
        regt=(TextView)findViewById(R.id.regreg);
        jmenot=(TextView)findViewById(R.id.jmenoreg);
        logint=(TextView)findViewById(R.id.logreg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getSupportActionBar().setTitle("Online "+getApplicationContext().getResources().getString(R.string.nastavení));
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Read once at creation with spaces removed; vypis reads this field again before using it.
        jmeno=edittext1.getText().toString();
        jmeno=jmeno.replace(" ","");
        activity=this;
        // Label text is the localized name word, a colon, then the stored name, which is empty
        // when no one is logged in.
        jmenot.setText(getApplicationContext().getResources().getString(R.string.jmeno)+":"+onlinedatabaze.jmeno(activity));
        nastavlayout();
    }
    /**
     * Switches the screen between its logged-out form (login and register) and its logged-in form
     * (logout only), based only on whether the stored name is empty.
     */
    public void nastavlayout(){
        // An empty stored name is taken as logged out.
        if(onlinedatabaze.jmeno(activity).equals("")){
            // Zero-width, zero-height LinearLayout params collapse a view so it takes no space,
            // whereas INVISIBLE alone would still reserve its slot.
            odhlasit.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            jmenot.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            login.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            reg.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        else{
            // In the logged-in branch each login and register view is both collapsed here and made
            // INVISIBLE below.
            regt.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            logint.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            login.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            reg.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            loginjmeno.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            loginheslo.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            edittext1.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            edittext2.setLayoutParams(new LinearLayout.LayoutParams(0,0));
            odhlasit.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            regt.setVisibility(View.INVISIBLE);
            logint.setVisibility(View.INVISIBLE);
            login.setVisibility(View.INVISIBLE);
            reg.setVisibility(View.INVISIBLE);
            loginjmeno.setVisibility(View.INVISIBLE);
            loginheslo.setVisibility(View.INVISIBLE);
            edittext1.setVisibility(View.INVISIBLE);
            edittext2.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Login handler; its View parameter fits the signature of a layout onClick handler.
     */
    public void prihlasit(View view){
        jmeno=loginjmeno.getText().toString();
        // The name is checked before the password, so with both empty only the name error is
        // shown.
        if(jmeno.length()<1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog(activity.getResources().getString(R.string.jmeno)+" "+activity.getResources().getString(R.string.jekratke),getApplicationContext().getResources().getString(R.string.chyba),false);
                }
            });
        }
        else if(loginheslo.getText().toString().length()<1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog(activity.getResources().getString(R.string.heslo)+" "+activity.getResources().getString(R.string.jekratke),getApplicationContext().getResources().getString(R.string.chyba),false);
                }
            });
        }
        else {
            // The request runs on a new thread, and every reply is shown through dialog, which
            // posts to the UI thread.
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("heslo", loginheslo.getText().toString());
                    params.put("imei",new imei(activity).kombinace());
                    params.put("jmeno",loginjmeno.getText().toString());
                    String parametry="";
                    try {
                        // If encoding fails, parametry stays empty and the request is still sent.
                        parametry=getPostDataString(params);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String text = new internet().internet("prihlaseni.php", parametry, 0);
                    // Replies are matched in order: one containing "ok", then one containing
                    // "neplatne", then an empty string; any other reply shows no dialog.
                    if (text.contains("ok")) {
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).edit();
                        editor.putString("jmenologin", params.get("jmeno"));
                        // commit writes synchronously, which blocks only this worker thread.
                        editor.commit();
                        // Passing true makes the dialog non-cancelable and closes the screen when
                        // OK is tapped.
                        dialog(activity.getResources().getString(R.string.byljsteupsesneprihlsen), activity.getResources().getString(R.string.uspech),true);
                    } else if (text.contains("neplatne")) {
                        dialog(activity.getResources().getString(R.string.chybatentoucetneexustuje), activity.getResources().getString(R.string.chyba),false);
                    } else if (text.equals("")) {
                        dialog(activity.getResources().getString(R.string.nejstepripojenikinternetu), activity.getResources().getString(R.string.chyba),false);
                    }
                }
            };
            Thread t=new Thread(r);
            t.start();
        }
    }
    /**
     * Registration handler; it follows the same flow as prihlasit but uses the registration fields
     * and registrace.php.
     */
    public void vypis(View view){
        jmeno=edittext1.getText().toString();
        if(jmeno.length()<1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog(activity.getResources().getString(R.string.jmeno)+" "+activity.getResources().getString(R.string.jekratke),getApplicationContext().getResources().getString(R.string.chyba),false);
                }
            });
        }
        else if(edittext2.getText().toString().length()<1){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog(activity.getResources().getString(R.string.heslo)+" "+activity.getResources().getString(R.string.jekratke),getApplicationContext().getResources().getString(R.string.chyba),false);
                }
            });
        }
        else {
            Runnable r=new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("heslo", edittext2.getText().toString());
                    params.put("imei",new imei(activity).kombinace());
                    // Uses the jmeno field set from edittext1 just before the thread started.
                    params.put("jmeno",jmeno);
                    String parametry="";
                    try {
                        parametry=getPostDataString(params);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String text = new internet().internet("registrace.php", parametry, 0);
                    if (text.contains("ok")) {
                        SharedPreferences.Editor editor = getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).edit();
                        editor.putString("jmenologin", params.get("jmeno"));
                        editor.commit();
                        dialog(activity.getResources().getString(R.string.byljsteuspesenzaregistovan), activity.getResources().getString(R.string.uspech),true);
                    } else if (text.contains("chyba mas ban")) {
                        dialog(getApplicationContext().getResources().getString(R.string.ban), getApplicationContext().getResources().getString(R.string.chyba),false);
                    } else if (text.contains("chyba")) {
                        dialog(getApplicationContext().getResources().getString(R.string.chybatotojemnoexistuje), getApplicationContext().getResources().getString(R.string.chyba),false);
                    } else if (text.equals("")) {
                        dialog(getApplicationContext().getResources().getString(R.string.nejstepripojenikinternetu), getApplicationContext().getResources().getString(R.string.chyba),false);
                    }
                }
            };
            Thread t=new Thread(r);
            t.start();
        }
    }
    /**
     * Shows a one-button message dialog. konec is the message and title the heading; when end is
     * true the dialog cannot be dismissed except by OK, which finishes the activity.
     */
    public void dialog(final String konec, final String title, final Boolean end) {
        runOnUiThread(new Runnable() {
            public void run() {
                // Skips the dialog when the activity is already finishing, for example if a reply
                // arrives after the user has left, since a dialog needs a live window.
                if (activity.isFinishing()) {
                    return;
                }
                AlertDialog.Builder NasDialog = new AlertDialog.Builder(activity);
                // Non-cancelable when end is true, so back or an outside tap cannot skip the
                // finish() in the OK handler.
                NasDialog.setCancelable(!end);
                NasDialog.setTitle(title);
                NasDialog.setMessage(konec);
                NasDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(end){
                            activity.finish();
                        }
                        return;
                    }
                });
                AlertDialog SpusteniDialogu = NasDialog.create();
                SpusteniDialogu.show();
            }
        });
    }
    /**
     * Builds a URL-encoded form body, for example {jmeno: "a b", heslo: "x&y"} gives pairs
     * "jmeno=a+b" and "heslo=x%26y" joined by "&"; an empty map gives "".
     */
    private String getPostDataString(HashMap<String, String> params) throws UnsupportedEncodingException{
        StringBuilder result = new StringBuilder();
        boolean first = true;
        // HashMap iteration order is unspecified, so the order of the pairs is not fixed, only
        // their joining.
        for(Map.Entry<String, String> entry : params.entrySet()){
            if (first)
                first = false;
            else
                result.append("&");

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }
    /**
     * Logout handler; it clears the stored name through onlinedatabaze.updatejmeno, and the screen
     * closes when the user taps OK.
     */
    public void odhlasit(View view){
        dialog(activity.getResources().getString(R.string.byljsteodhasen), activity.getResources().getString(R.string.uspech), true);
        onlinedatabaze.updatejmeno("",activity);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) { //ked sa stlaci back
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        // Returns true for every item, so each selection counts as handled, including ones that do
        // nothing.
        return true;
    }
}
