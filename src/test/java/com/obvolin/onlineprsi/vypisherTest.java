/*
 * Tests the game list screen against the test server. zaloz founds games through novahra.php as
 * other players' apps would, and games are numbered from 1 in founding order, which the id
 * parameters rely on. otevri stores pepa as the app's player and opens the list, and radek builds
 * a fresh row view through the adapter so its text views can be read. The tests cover the list and
 * its refresh button, joining a free game, refusing a full one, and a row view that is reused.
 * Joining must start the waiting screen with game, seat and player count, and set
 * hraonline.pocetkaret.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class vypisherTest {
    @Rule
    public testserver server = new testserver();

    static void zaloz(String nazev, String zakladatel, int hracu, int karet) {
        // Parameters are joined unescaped, so names must avoid & and =.
        testserver.posli("novahra.php", "nazev=" + nazev + "&pocet_hracu=" + hracu + "&jmeno_zakladatele=" + zakladatel + "&pocet_karet=" + karet);
    }

    static vypisher otevri() throws Exception {
        onlinedatabaze.updatejmeno("pepa", onlinemainTest.spust());
        return Robolectric.buildActivity(vypisher.class).setup().get();
    }

    static View radek(vypisher a, int i) {
        ListView seznam = (ListView) a.findViewById(R.id.onlinelstview);
        // A null convertView makes the adapter inflate a new row each time.
        return seznam.getAdapter().getView(i, null, seznam);
    }

    static String text(View radek, int id) {
        return ((TextView) radek.findViewById(id)).getText().toString();
    }

    @Test
    public void seznamher() throws Exception {
        zaloz("stul", "pepa", 3, 4);
        zaloz("druhy", "franta", 2, 5);
        testserver.posli("pripojithru.php", "id=1&jmeno=franta");
        vypisher a = otevri();
        ListView seznam = (ListView) a.findViewById(R.id.onlinelstview);
        testserver.cekej(() -> seznam.getAdapter() != null && seznam.getAdapter().getCount() == 2);
        assertEquals("stul", text(radek(a, 0), R.id.list_item_text));
        // The second column is joined/total: franta has joined stul, which has 3 seats.
        assertEquals("1/3", text(radek(a, 0), R.id.list_item_text2));
        assertEquals("druhy", text(radek(a, 1), R.id.list_item_text));
        assertEquals("0/2", text(radek(a, 1), R.id.list_item_text2));

        zaloz("treti", "karel", 2, 4);
        // The list stays as it was until the refresh button reloads it.
        a.findViewById(R.id.onlinenacti).performClick();
        testserver.cekej(() -> seznam.getAdapter().getCount() == 3);
        assertEquals("treti", text(radek(a, 2), R.id.list_item_text));
    }

    @Test
    public void pripojeni() throws Exception {
        zaloz("stul", "franta", 2, 5);
        zaloz("plny", "karel", 2, 4);
        // Both seats of the two-player game plny are taken, so it is full.
        testserver.posli("pripojithru.php", "id=2&jmeno=karel");
        testserver.posli("pripojithru.php", "id=2&jmeno=franta");
        vypisher a = otevri();
        ListView seznam = (ListView) a.findViewById(R.id.onlinelstview);
        testserver.cekej(() -> seznam.getAdapter() != null && seznam.getAdapter().getCount() == 2);

        radek(a, 0).findViewById(R.id.onlinebutton6).performClick();
        testserver.cekej(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(nacitani.class.getName(), intent.getComponent().getClassName());
        assertEquals("1", intent.getStringExtra("cislo"));
        // pepa is the first to join stul and therefore gets seat 1.
        assertEquals("1", intent.getStringExtra("cisloregistrace"));
        assertEquals("2", intent.getStringExtra("pocethracu"));
        // The card count comes from the joined game's row, 5 for stul.
        assertEquals(5, hraonline.pocetkaret);

        radek(a, 1).findViewById(R.id.onlinebutton6).performClick();
        // Joining a full game starts no screen and only shows a toast.
        testserver.cekej(() -> a.getString(R.string.nenizdevolno).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(a.getString(R.string.nenizdevolno), ShadowToast.getTextOfLatestToast());
    }

    // a row without a player count, its view then reused for a row that has one, shows that count again
    @Test
    public void radekbezpoctu() throws Exception {
        // The screen's own load fails here, so only the rows given to indexuj are shown.
        testserver.bezserveru();
        vypisher a = otevri();
        ListView seznam = (ListView) a.findViewById(R.id.onlinelstview);
        // The text after the marker splits into rows at // and fields at ||, and the first row
        // leaves its player count field empty.
        a.indexuj("##zacatekindexu##oznameni||||4||0||1//stul||2||4||1||2//");
        View radek = radek(a, 0);
        // Row 0's view is passed as convertView, so filling row 1 must overwrite everything that
        // row 0 set.
        seznam.getAdapter().getView(1, radek, seznam);
        assertEquals("1/2", text(radek, R.id.list_item_text2));
        // The count column's width must also come back to WRAP_CONTENT.
        assertEquals(RelativeLayout.LayoutParams.WRAP_CONTENT, radek.findViewById(R.id.list_item_text2).getLayoutParams().width);
    }
}
