/*
 * Tests the waiting screen that nacitani shows between joining a game and playing it. cekani
 * founds a two-player game, puts pepa in seat 1 and opens the screen with the extras that the
 * list's row button sends. The first test watches the joined count, then adds franta and expects
 * hrastart to start with the same game, seat and player count while the waiting screen finishes.
 * The second test leaves by pressing back and expects the server to free the seat.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class nacitaniTest {
    @Rule
    public testserver server = new testserver();

    // as the row's button starts it, once this app took seat 1 of a game for two
    static nacitani cekani() {
        vypisherTest.zaloz("stul", "pepa", 2, 4);
        testserver.posli("pripojithru.php", "id=1&jmeno=pepa");
        // All extras are strings: game 1, seat 1, two players.
        Intent intent = new Intent().putExtra("cislo", "1").putExtra("cisloregistrace", "1").putExtra("pocethracu", "2");
        return Robolectric.buildActivity(nacitani.class, intent).setup().get();
    }

    @Test
    public void cekaninahrace() throws Exception {
        nacitani a = cekani();
        TextView text = (TextView) a.findViewById(R.id.onlinenacitanitext);
        // The waiting text ends with joined/total, which is 1/2 while only pepa is in the game.
        String sam = a.getString(R.string.vydrztenapripojenihracu) + "\n1/2";
        testserver.cekej(() -> text.getText().toString().equals(sam));
        assertEquals(sam, text.getText().toString());

        testserver.posli("pripojithru.php", "id=1&jmeno=franta");
        // franta must both join and report the connection before the app moves on.
        testserver.posli("aktualizovatpripojeni.php", "id=1&hraccislo=2");
        testserver.cekej(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(hrastart.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("id"));
        assertEquals("1", intent.getStringExtra("cisloregistrace"));
        assertEquals("2", intent.getStringExtra("pocethracu"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void odchodzcekani() throws Exception {
        nacitani a = cekani();
        a.onBackPressed();
        assertTrue(a.isFinishing());
        // The joined field returns to 0 after the app leaves, which shows that the seat was given
        // up.
        testserver.cekej(() -> testserver.posli("vypisher.php", "").contains("stul||2||4||0||"));
        assertTrue(testserver.posli("vypisher.php", "").contains("stul||2||4||0||"));
    }
}
