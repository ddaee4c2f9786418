/*
 * Stores and reads a single login name in the app's private preferences under the key jmenologin;
 * jmeno returns an empty string when nothing has been saved.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class onlinedatabaze {

    public static String jmeno(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("PREFS_NAME",Context.MODE_PRIVATE);
        return prefs.getString("jmenologin", "");
    }

    public static void updatejmeno(String hodnota,Activity i){

        final SharedPreferences prefs =i.getSharedPreferences("PREFS_NAME",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("jmenologin",hodnota);
        // commit writes synchronously, so a following jmeno call sees the new value.
        editor.commit();

    }
}
