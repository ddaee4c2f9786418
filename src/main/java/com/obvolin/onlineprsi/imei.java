/*
 * Checks the stored login against the server by posting the saved player name with Build.SERIAL
 * and Build.MODEL joined into one string. Both checks differ only in endpoint, return "neplatne",
 * "ok" or "error", and block, so they must run off the UI thread.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

public class imei {
    Activity activity;

    public imei(Activity activity) {
        this.activity = activity;
    }

    public String kombinace() {
        return Build.SERIAL+Build.MODEL;
    }

    public String overimei() {
        // A 650 ms read limit gives a 325 ms connect limit in internet(); a timeout or network
        // failure comes back as "timeout" or "", and both end as "error".
        String overit =  new internet().internet("prihlaseniover.php",
                "jmeno=" + onlinedatabaze.jmeno(activity) + "&imei=" + kombinace(),650);
        String výsledek = "error";
        if (overit.contains("neplatne imei cislo prihlas se")){
            // A rejected device clears jmenologin; commit() writes synchronously, so the cleared
            // name is stored before the result returns.
            SharedPreferences.Editor editor = activity.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).edit();
            editor.putString("jmenologin", "");
            editor.commit();
            výsledek = "neplatne";
        } else if (overit.contains("ok")) {
            výsledek = "ok";
        }
        return výsledek;
    }

    public String overimeiapricti() {
        String overit =  new internet().internet("prihlasenioverapricti.php",
                "jmeno=" + onlinedatabaze.jmeno(activity) + "&imei=" + kombinace(),650);
        String výsledek = "error";
        if (overit.contains("neplatne imei cislo prihlas se")){
            SharedPreferences.Editor editor = activity.getSharedPreferences("PREFS_NAME", Context.MODE_PRIVATE).edit();
            editor.putString("jmenologin", "");
            editor.commit();
            výsledek = "neplatne";
        } else if (overit.contains("ok")) {
            výsledek = "ok";
        }
        return výsledek;
    }
}
