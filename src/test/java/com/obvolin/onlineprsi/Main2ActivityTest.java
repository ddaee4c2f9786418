/*
 * Drives the game-founding screen in Robolectric against the local game server that the rule
 * starts fresh for each test. zaloz stores pepa as the app's player, builds the screen, and fills
 * in the game name and both spinners. The tests then click the found button and wait for the
 * dialog. A valid game must finish the screen and show up in the server's listing with its
 * settings, and a second game under the same name must be refused. Invalid input must bring its
 * error dialog without any server call.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Main2ActivityTest {
    @Rule
    public testserver server = new testserver();

    // the spinners offer 2..4 players and 2..10 cards
    static Main2Activity zaloz(String nazev, int hracu, int karet) throws Exception {
        // Without a stored player name the screen would have no account to found the game under.
        onlinedatabaze.updatejmeno("pepa", onlinemainTest.spust());
        Main2Activity a = Robolectric.buildActivity(Main2Activity.class).setup().get();
        ((EditText) a.findViewById(R.id.onlineeditText3)).setText(nazev);
        ((Spinner) a.findViewById(R.id.onilinespinner2)).setSelection(hracu - 2);
        ((Spinner) a.findViewById(R.id.onlinespinner)).setSelection(karet - 2);
        return a;
    }

    @Test
    public void zalozenihry() throws Exception {
        Main2Activity a = zaloz("stul", 3, 4);
        a.findViewById(R.id.onlinezalozit).performClick();
        testserver.cekejdialog(a.getString(R.string.hrabylazalozena));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        testserver.cekej(a::isFinishing);
        assertTrue(a.isFinishing());
        // The listing line carries the name followed by the chosen player and card counts, here
        // stul, 3 and 4, then a 0 field.
        assertTrue(testserver.posli("vypisher.php", "hracjmeno=pepa").contains("stul||3||4||0||"));

        // Only the name repeats here, and the player count differs, so the refusal comes from the
        // duplicate name alone.
        Main2Activity b = zaloz("stul", 2, 4);
        b.findViewById(R.id.onlinezalozit).performClick();
        testserver.cekejdialog(b.getString(R.string.hrajizexeistuje));
    }

    @Test
    public void zalozenihryspatnezadani() throws Exception {
        // This name is sixteen characters long.
        Main2Activity a = zaloz("nazevsesestnacti", 2, 4);
        // bezvolani fails if the click opens any connection, so the length check must happen in
        // the app before any request.
        testserver.bezvolani(() -> a.findViewById(R.id.onlinezalozit).performClick());
        testserver.cekejdialog(a.getString(R.string.nazevhrydelkaerror));

        // With 4 players and 8 cards, 32 cards would be dealt, as many as there are card ids (0 to
        // 31).
        Main2Activity b = zaloz("stul", 4, 8);
        testserver.bezvolani(() -> b.findViewById(R.id.onlinezalozit).performClick());
        testserver.cekejdialog(b.getString(R.string.mochracuazarovenmockaret));
    }
}
