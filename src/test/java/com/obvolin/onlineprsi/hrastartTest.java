/*
 * Plays the online game screen against the test server, with the test acting as the opponent
 * franta through direct server calls. hrej founds and joins a two-player game the way the waiting
 * screen hands it over, opens hrastart, and waits until the app's hand holds the dealt cards.
 * franta posts a move, then waits for the app's polling to hand the turn to seat 2. The hand is
 * read from the Buttons in the static onlinelayoutcontroler.layout, and the game state from
 * hraonline statics and the onlinevypis.php text. The @After method stops the refresher so that no
 * polls leak into the next test.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

// cards: id = (rank - 1) * 4 + suit - 1; ranks 1 seven .. 6 svršek .. 8 ace
@RunWith(RobolectricTestRunner.class)
public class hrastartTest {
    @Rule
    public testserver server = new testserver();
    /**
     * This stays null until hrej builds the activity, which is why konec checks it.
     */
    hrastart a;

    // as nacitani starts it: a game for two founded by this app's player, who has seat 2;
    // the test's player franta has seat 1 and is on turn first
    void hrej(int karet) throws Exception {
        hrej(karet, null);
    }

    // navrchu: a card that franta lays before the app opens the game, or null
    void hrej(int karet, Integer navrchu) throws Exception {
        onlinedatabaze.updatejmeno("pepa", onlinemainTest.spust()); // the app starts here, and it sets up the cards
        // The server is fresh for every test, so this is game id 1, the id that every call below
        // uses.
        vypisherTest.zaloz("stul", "pepa", 2, karet);
        // franta joins first and so takes seat 1, leaving seat 2 to pepa.
        testserver.posli("pripojithru.php", "id=1&jmeno=franta");
        testserver.posli("pripojithru.php", "id=1&jmeno=pepa");
        testserver.posli("aktualizovatpripojeni.php", "id=1&hraccislo=1");
        testserver.posli("aktualizovatpripojeni.php", "id=1&hraccislo=2");
        if (navrchu != null) testserver.posli("onlinepolozkartu.php", "id=1&hraccislo=1&kartaid=" + navrchu + "&animace=");
        // The intent carries no card count, so the static is set here, as the list screen sets it
        // when a player joins.
        hraonline.pocetkaret = karet;
        Intent intent = new Intent().putExtra("id", "1").putExtra("cisloregistrace", "2").putExtra("pocethracu", "2");
        a = Robolectric.buildActivity(hrastart.class, intent).setup().get();
        // cekej stops after 300 rounds without failing, so a deal that never arrives shows up
        // later as a failed assertion.
        testserver.cekej(() -> ruka().size() == karet);
    }

    // stops the polling, so that nothing of it reaches the next test
    @After
    public void konec() throws Exception {
        if (a != null) a.refresher.stop();
        // The sleep gives a background call that is still in flight time to finish, and the idle
        // then runs whatever it posted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static List<Integer> ruka() {
        List<Integer> karty = new ArrayList<>();
        for (int i = 0; i < onlinelayoutcontroler.layout.getChildCount(); i++) {
            // Card buttons use the card id as their view id, which lets the tests look a card up
            // again with findViewById.
            if (onlinelayoutcontroler.layout.getChildAt(i) instanceof Button) karty.add(onlinelayoutcontroler.layout.getChildAt(i).getId());
        }
        return karty;
    }

    // franta's call; then the app's polling shows that it is the app's turn
    static void franta(String volani, String parametry) throws Exception {
        testserver.posli(volani, "id=1&" + parametry);
        testserver.cekej(() -> hraonline.aktivnihrac == 2);
    }

    static String stav() {
        // The text is read as seat 1 and contains fragments such as
        // kartanavrchu:13|naradehrac:1|stop:0|sedma:0|hornik:3|, which the tests match.
        return testserver.posli("onlinevypis.php", "id=1&hraccislo=1");
    }

    // the app is given the card as on a deal and clicks it: true when it was laid, false when it shook
    static Button karta(int id) {
        new animacealayout().nastavbuttonmain(id);
        // The new card is taken as the second-to-last child, so one other view is expected to stay
        // after it in the layout.
        Button karta = (Button) onlinelayoutcontroler.layout.getChildAt(onlinelayoutcontroler.layout.getChildCount() - 2);
        karta.performClick();
        return karta;
    }

    static boolean zahraj(int id) {
        Button karta = karta(id);
        // Exactly one outcome must hold: either the card left the layout because it was laid, or
        // it is animating because it shook.
        assertTrue(karta.getParent() == null ^ karta.getAnimation() != null);
        return karta.getParent() == null;
    }

    @Test
    public void rozdaniastav() throws Exception {
        hrej(4);
        testserver.posli("onlineliznikarty.php", "id=1&kartycislo=1&pocet=4");
        String pocet = a.getString(R.string.karty);
        // The opponent's panel updates through the app's polling, so the test waits for it.
        testserver.cekej(() -> onlinelayoutcontroler.jedna.getText().toString().equals("franta\n" + pocet + ":4"));
        assertEquals("franta\n" + pocet + ":4", onlinelayoutcontroler.jedna.getText().toString());
        assertEquals(pocet + ":4 ", onlinelayoutcontroler.hrackarty.getText().toString());
        // The regex keeps the digits between kartanavrchu: and the next |, so
        // ...kartanavrchu:13|naradehrac:1|... yields 13.
        int navrchu = Integer.parseInt(stav().replaceAll(".*kartanavrchu:(\\d+)\\|.*", "$1"));
        assertEquals((int) karty.obrázky.get(navrchu), shadowOf(onlinelayoutcontroler.karta.getBackground()).getCreatedFromResId());
        // franta's panel text is opaque 0xFF08FF00 while franta is on turn.
        assertEquals(0xFF08FF00, onlinelayoutcontroler.jedna.getCurrentTextColor());
        int vruce = ruka().get(0);
        // The label is the rank name at index id / 4, so card 13 gives index 3, which is "10".
        assertEquals("7 8 9 10 Spodek Svršek Král Eso".split(" ")[vruce / 4], ((Button) a.findViewById(vruce)).getText().toString());
    }

    // the first top card is shown whichever it is, card 0 too
    @Test
    public void prvnikartanavrchu() throws Exception {
        // Card 0 is laid before the app opens, so a first top card with id 0 must still be drawn.
        hrej(4, 0);
        testserver.cekej(() -> onlinelayoutcontroler.karta.getBackground() != null);
        assertNotNull(onlinelayoutcontroler.karta.getBackground());
        assertEquals((int) karty.obrázky.get(0), shadowOf(onlinelayoutcontroler.karta.getBackground()).getCreatedFromResId());
    }

    @Test
    public void zahranikarty() throws Exception {
        hrej(4);
        // Card 5 is rank 2 (eight) of suit 2.
        franta("onlinepolozkartu.php", "hraccislo=1&kartaid=5&animace=5:1");
        // Card 12 is rank 4 of suit 1 and matches card 5 in neither rank nor suit, so it shakes
        // and the turn stays with seat 2.
        assertFalse(zahraj(12));
        assertTrue(stav().contains("naradehrac:2|"));
        // Card 13 is rank 4 of suit 2, the same suit as card 5, so it is laid and the turn passes
        // back to franta.
        assertTrue(zahraj(13));
        testserver.cekej(() -> hraonline.aktivnihrac == 1);
        assertTrue(stav().contains("kartanavrchu:13|naradehrac:1|"));
        // It is now franta's turn, so any card shakes.
        assertFalse(zahraj(ruka().get(0)));
    }

    // drawing while the server can't be reached: the polling ends the game with its dialog, and the draw's thread doesn't crash
    @Test
    public void liznutibezspojeni() throws Exception {
        hrej(4);
        franta("onlinepolozkartu.php", "hraccislo=1&kartaid=5&animace=5:1");
        List<Throwable> pady = new ArrayList<>();
        Thread.UncaughtExceptionHandler puvodni = Thread.getDefaultUncaughtExceptionHandler();
        // Every uncaught throwable from any thread is collected here, and the previous handler is
        // restored in the finally block.
        Thread.setDefaultUncaughtExceptionHandler((vlakno, chyba) -> pady.add(chyba));
        testserver.bezserveru();
        try {
            a.findViewById(R.id.onlinebutton3).performClick();
            testserver.cekejdialog(a.getString(R.string.nejstepripojenikinternetu));
            Thread.sleep(300);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(puvodni);
        }
        // An empty list means no thread died during the failed draw.
        assertEquals(new ArrayList<Throwable>(), pady);
    }

    @Test
    public void sedma() throws Exception {
        hrej(4);
        // Card 0 is a seven and sedma=ok makes it count against the app.
        franta("onlinepolozkartu.php", "hraccislo=1&kartaid=0&sedma=ok&animace=0:1");
        // Drawing instead of answering the seven adds two cards to the hand of 4, which resets
        // sedma to 0 and passes the turn.
        a.findViewById(R.id.onlinebutton3).performClick();
        testserver.cekej(() -> ruka().size() == 6);
        assertEquals(6, ruka().size());
        assertTrue(stav().contains("naradehrac:1|stop:0|sedma:0|"));
    }

    @Test
    public void eso() throws Exception {
        hrej(4);
        // Card 28 is the ace of suit 1, and stop=ok makes it stop the app.
        franta("onlinepolozkartu.php", "hraccislo=1&kartaid=28&stop=ok&animace=28:1");
        // This click stands the ace out: the hand stays at 4 cards, stop returns to 0 and franta
        // is on turn again.
        a.findViewById(R.id.onlinebarvaukazatel).performClick();
        testserver.cekej(() -> stav().contains("naradehrac:1|stop:0|"));
        assertTrue(stav().contains("naradehrac:1|stop:0|"));
        assertEquals(4, ruka().size());
    }

    @Test
    public void svrsek() throws Exception {
        hrej(4);
        franta("onlinepolozkartu.php", "hraccislo=1&kartaid=5&animace=5:1");
        // Card 22 is the svršek of suit 3. Clicking it opens the suit list instead of laying it
        // straight away.
        karta(22);
        // Item index 2 ends up as hornik:3 in the server state.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        testserver.cekej(() -> stav().contains("kartanavrchu:22|"));
        assertTrue(stav().contains("kartanavrchu:22|naradehrac:1|stop:0|sedma:0|hornik:3|"));
    }

    @Test
    public void pravidlakaret() throws Exception {
        hrej(2);
        // Each case sets the hraonline statics directly, and aktivnihrac is reset to 2 every time
        // because a laid card passes the turn.
        hraonline.aktivnihrac = 2;
        hraonline.pocetsedma = 2;
        hraonline.cislolastkarty = 0;
        // After a seven, with pocetsedma 2, the eight (card 4) shakes while the seven (card 1) is
        // laid.
        assertFalse(zahraj(4));
        assertTrue(zahraj(1));
        hraonline.aktivnihrac = 2;
        hraonline.pocetsedma = 0;
        hraonline.stop = true;
        hraonline.cislolastkarty = 28;
        // Under stop after ace 28, card 24 shakes even though it shares suit 1, and the ace 29 is
        // laid.
        assertFalse(zahraj(24));
        assertTrue(zahraj(29));
        hraonline.aktivnihrac = 2;
        hraonline.stop = false;
        hraonline.hornik = 2;
        hraonline.cislolastkarty = 20;
        // With hornik set on svršek 20, card 8 shakes even though it shares suit 1 with card 20,
        // so the chosen suit decides.
        assertFalse(zahraj(8));
        assertTrue(zahraj(10));
        hraonline.aktivnihrac = 2;
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // A svršek laid on a svršek still opens the suit list.
        karta(21);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void vyhra() throws Exception {
        hrej(1);
        int posledni = ruka().get(0);
        // franta draws first and so holds cards while the app lays its last one.
        testserver.posli("onlineliznikarty.php", "id=1&kartycislo=1&pocet=2");
        // Adding 4 gives the next rank in the same suit, wrapping modulo 32, so 13 gives 17 and 29
        // gives 1, and the app's last card always matches by suit.
        franta("onlinepolozkartu.php", "hraccislo=1&kartaid=" + (posledni + 4) % 32 + "&animace=0:1");
        a.findViewById(posledni).performClick();
        // If the last card is a svršek, the suit list appears, and its first suit is picked.
        if (ShadowAlertDialog.getLatestAlertDialog() != null) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        testserver.cekejdialog(a.getString(R.string.vyhralsi));
    }

    @Test
    public void prohra() throws Exception {
        hrej(1);
        testserver.posli("onlineliznikarty.php", "id=1&kartycislo=1&pocet=1");
        // franta lays without waiting for the turn to pass, and the loss dialog must come from the
        // app's polling alone.
        testserver.posli("onlinepolozkartu.php", "id=1&hraccislo=1&kartaid=0&animace=0:1");
        testserver.cekejdialog(a.getString(R.string.prohralsi));
    }

    @Test
    public void doslykarty() throws Exception {
        hrej(1);
        // franta draws 30 of the 32 cards and passes the turn, so the app's draw finds too few
        // cards left.
        franta("onlineliznikarty.php", "kartycislo=1&pocet=30&prepnout=ok");
        a.findViewById(R.id.onlinebutton3).performClick();
        testserver.cekejdialog(a.getString(R.string.chybadoslikarty));
    }

    @Test
    public void ukoncenihry() throws Exception {
        hrej(2);
        a.onBackPressed();
        assertEquals(a.getString(R.string.ukoncithru), testserver.dialogtext());
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        testserver.cekej(a::isFinishing);
        assertTrue(a.isFinishing());
        // Leaving the game leaves the static obnovovacitrida.ok false.
        assertFalse(obnovovacitrida.ok);
    }

    @Test
    public void smazanihry() throws Exception {
        hrej(2);
        a.findViewById(R.id.onlinevymazhru).performClick();
        testserver.cekej(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast text is a fixed Czech literal, not a string resource.
        assertEquals("Hra byla smazána", ShadowToast.getTextOfLatestToast());
    }
}
