/*
 * Tests the chat screen against the test server: reading messages that other players posted,
 * sending one, and making no further calls after the screen is closed. otevri stores pepa as the
 * app's player and builds the screen. radek and pocet read rows through the list view's adapter,
 * which stays null until the first answer arrives. The chat loads in the background, so every test
 * polls with testserver.cekej before it asserts.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class chatTest {
    @Rule
    public testserver server = new testserver();

    static ActivityController<chat> otevri() throws Exception {
        onlinedatabaze.updatejmeno("pepa", onlinemainTest.spust());
        return Robolectric.buildActivity(chat.class).setup();
    }

    static String radek(chat a, int i) {
        ListView seznam = (ListView) a.findViewById(R.id.chatlistview);
        return ((TextView) seznam.getAdapter().getView(i, null, seznam)).getText().toString();
    }

    static int pocet(chat a) {
        ListView seznam = (ListView) a.findViewById(R.id.chatlistview);
        // A null adapter counts as zero rows, so cekej can poll from the moment the screen opens.
        return seznam.getAdapter() == null ? 0 : seznam.getAdapter().getCount();
    }

    @Test
    public void cteni() throws Exception {
        // franta reads the chat once before posting, as another player's app would, and the online
        // counter below then reads 2.
        testserver.posli("chat/vypis.php", "hracjmeno=franta");
        testserver.posli("chat/pridejzpravu.php", "jmenohrac=franta&zpravadohry=ahoj");
        testserver.posli("chat/pridejzpravu.php", "jmenohrac=karel&zpravadohry=nazdar");
        chat a = otevri().get();
        testserver.cekej(() -> pocet(a) == 2);
        // Rows show name:message in posting order, and trim drops any padding around the row text.
        assertEquals("franta:ahoj", radek(a, 0).trim());
        assertEquals("karel:nazdar", radek(a, 1).trim());
        assertEquals(a.getString(R.string.onlinehraci) + ":2", ((TextView) a.findViewById(R.id.chatonlinehrac)).getText().toString());
    }

    @Test
    public void poslani() throws Exception {
        chat a = otevri().get();
        testserver.cekej(() -> ((ListView) a.findViewById(R.id.chatlistview)).getAdapter() != null);
        EditText pole = (EditText) a.findViewById(R.id.chateditText);
        // An empty field must not send anything.
        testserver.bezvolani(() -> a.findViewById(R.id.chatposli).performClick());
        // The & checks that the message arrives whole rather than being split as a parameter
        // separator, since the row comes back unchanged.
        pole.setText("pivo & rum");
        a.findViewById(R.id.chatposli).performClick();
        testserver.cekej(() -> pocet(a) == 1);
        assertEquals("pepa:pivo & rum", radek(a, 0).trim());
        // A successful send clears the input field.
        assertEquals("", pole.getText().toString());
    }

    // once the chat is closed, it asks the server for nothing more
    @Test
    public void zavreni() throws Exception {
        ActivityController<chat> c = otevri();
        testserver.cekej(() -> ((ListView) c.get().findViewById(R.id.chatlistview)).getAdapter() != null);
        testserver.bezvolani(() -> {
            // The destroy runs inside bezvolani, so any poll that is still posted after it would
            // reach the silent socket and fail the test.
            c.pause().stop().destroy();
            // Five seconds of main-looper time lets any delayed refresh run if it is still
            // scheduled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        });
    }
}
