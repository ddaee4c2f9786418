/*
 * Tests the main menu that Android opens first. spust builds whichever activity the manifest names
 * as launcher, so the other test classes also log in through this path. The tests check the
 * English button images, a refused action without an account, and that a verified account opens
 * each of the three screens. They also cover an account taken over from another device and an
 * account check that cannot reach the server. prihlas registers with this device's combination
 * from imei and stores the name, which the account check later compares against.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class onlinemainTest {
    @Rule
    public testserver server = new testserver();

    // starts the app as Android does: the launch intent that the manifest's launcher names
    static onlinemain spust() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obvolin.onlineprsi");
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (onlinemain) Robolectric.buildActivity(launcher.asSubclass(onlinemain.class), intent).setup().get();
    }

    @Test
    @Config(qualifiers = "en")
    public void spusteni() throws Exception {
        onlinemain a = spust();
        LinearLayout menu = (LinearLayout) a.findViewById(R.id.onlinebutton1).getParent();
        for (int i = 0; i < menu.getChildCount(); i++) {
            // Only Buttons print, so other children of the menu are skipped.
            if (menu.getChildAt(i) instanceof Button) System.out.println("Online Prší, main menu: " + ((Button) menu.getChildAt(i)).getText());
        }
        assertEquals(R.drawable.vypisusa, shadowOf(a.findViewById(R.id.onlinebutton1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.zalozithruusa, shadowOf(a.findViewById(R.id.onlinebutton2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.registraceusa, shadowOf(a.findViewById(R.id.onlinebutton3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void hruzalozitbezuctu() throws Exception {
        onlinemain a = spust();
        // Without a stored account the dialog comes up before any request is made.
        testserver.bezvolani(() -> a.findViewById(R.id.onlinebutton2).performClick());
        assertEquals(a.getString(R.string.nemateucet), testserver.dialogtext());
    }

    static void prihlas(onlinemain a, String jmeno) {
        // The identifier from imei ties the account to this device, which the account check later
        // compares.
        testserver.posli("registrace.php", "jmeno=" + jmeno + "&heslo=h&imei=" + new imei(a).kombinace());
        onlinedatabaze.updatejmeno(jmeno, a);
    }

    @Test
    public void overeniuctuotevre() throws Exception {
        onlinemain a = spust();
        prihlas(a, "pepa");
        int[] tlacitka = {R.id.onlinebutton2, R.id.onlinebutton1, R.id.onlinechat};
        Class<?>[] aktivity = {Main2Activity.class, vypisher.class, chat.class};
        for (int i = 0; i < 3; i++) {
            a.findViewById(tlacitka[i]).performClick();
            // getNextStartedActivity below removes the intent it reads, so each round waits for
            // its own new activity.
            testserver.cekej(() -> shadowOf(a).peekNextStartedActivity() != null);
            assertEquals(aktivity[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void overeniuctuzjinehozarizeni() throws Exception {
        onlinemain a = spust();
        prihlas(a, "pepa");
        // A login from another device with the same password takes the account away from this app.
        testserver.posli("prihlaseni.php", "jmeno=pepa&heslo=h&imei=jinezarizeni");
        a.findViewById(R.id.onlinebutton1).performClick();
        testserver.cekejdialog(a.getString(R.string.neplatnyucet));
        // A failed check also clears the stored name to an empty string.
        assertEquals("", onlinedatabaze.jmeno(a));
    }

    @Test
    public void overeniuctubezserveru() throws Exception {
        onlinemain a = spust();
        prihlas(a, "pepa");
        // The rule's after() stops the server again later.
        server.server.stop();
        a.findViewById(R.id.onlinechat).performClick();
        testserver.cekejdialog(a.getString(R.string.nejstepripojenikinternetu));
        // No screen opens when the check fails.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
