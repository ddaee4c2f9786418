/*
 * Shows a game-over dialog whose OK button finishes the activity, after translating two known
 * server phrases into localized strings.
 */
package com.obvolin.onlineprsi;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class konechry {
    public Activity activity;

    public konechry(Activity activity) {
        this.activity=activity;
    }

    public void zjistichybu(String chyba,Boolean cancel) {
            chyba = chyba.replace("chyba hrac", activity.getResources().getString(R.string.hrac));
            chyba = chyba.replace("se odpojil", activity.getResources().getString(R.string.seodpojil));
            // Clears the static obnovovacitrida.ok flag before the dialog appears; being static,
            // it is shared by every obnovovacitrida user.
            obnovovacitrida.ok=false;
            dialog(chyba,cancel);
    }

    private void dialog(String zpráva,Boolean cancel) {
        AlertDialog.Builder NasDialog = new AlertDialog.Builder(activity);
        // When cancel is true the dialog can be dismissed without OK, which leaves the activity
        // open; a null cancel throws on unboxing.
        NasDialog.setCancelable(cancel);
        NasDialog.setTitle(activity.getResources().getString(R.string.konechry));
        NasDialog.setMessage(zpráva);
        NasDialog.setPositiveButton("Ok",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                      activity.finish();
                    }
                });
        AlertDialog SpusteniDialogu = NasDialog.create();
        SpusteniDialogu.show();
    }
}
