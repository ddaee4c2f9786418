/*
 * Tests the account screen against the test server: registering, refusing a name that is already
 * taken, rejecting a short name without a call, logging in, and logging out. Each test builds its
 * own screen with otevri and fills fields through napis. Results are read from the dialog text and
 * from the name that onlinedatabaze stores.
 */
package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class registrovatTest {
    @Rule
    public testserver server = new testserver();

    static registrovat otevri() {
        // No player name is stored first, unlike the other test classes' openers.
        return Robolectric.buildActivity(registrovat.class).setup().get();
    }

    static void napis(registrovat a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void registrace() throws Exception {
        registrovat a = otevri();
        napis(a, R.id.onlineeditText, "pepa");
        napis(a, R.id.registracepass, "heslo");
        a.findViewById(R.id.onlinereg).performClick();
        testserver.cekejdialog(a.getString(R.string.byljsteuspesenzaregistovan));
        // Successful registration stores the name on the device.
        assertEquals("pepa", onlinedatabaze.jmeno(a));

        registrovat b = otevri();
        napis(b, R.id.onlineeditText, "pepa");
        // Only the password differs, so the refusal is caused by the name alone.
        napis(b, R.id.registracepass, "jine");
        b.findViewById(R.id.onlinereg).performClick();
        testserver.cekejdialog(b.getString(R.string.chybatotojemnoexistuje));
    }

    @Test
    public void registracekratkejmeno() throws Exception {
        registrovat a = otevri();
        napis(a, R.id.registracepass, "heslo");
        // The name field is left empty, and the too-short dialog must appear without any request
        // being made.
        testserver.bezvolani(() -> a.findViewById(R.id.onlinereg).performClick());
        testserver.cekejdialog(a.getString(R.string.jmeno) + " " + a.getString(R.string.jekratke));
    }

    @Test
    public void prihlaseni() throws Exception {
        // The account is registered with another device's identifier, and the later successful
        // login shows that logging in from this device is still allowed.
        testserver.posli("registrace.php", "jmeno=pepa&heslo=heslo&imei=jinezarizeni");
        registrovat a = otevri();
        napis(a, R.id.namelogin, "pepa");
        napis(a, R.id.heslologin, "spatne");
        a.findViewById(R.id.loginbut).performClick();
        testserver.cekejdialog(a.getString(R.string.chybatentoucetneexustuje));
        // A failed login leaves the stored name empty.
        assertEquals("", onlinedatabaze.jmeno(a));

        napis(a, R.id.heslologin, "heslo");
        a.findViewById(R.id.loginbut).performClick();
        testserver.cekejdialog(a.getString(R.string.byljsteupsesneprihlsen));
        assertEquals("pepa", onlinedatabaze.jmeno(a));
    }

    @Test
    public void odhlaseni() throws Exception {
        // A first screen serves only as the context for storing pepa, so the second screen opens
        // already logged in.
        onlinedatabaze.updatejmeno("pepa", otevri());
        registrovat a = otevri();
        a.findViewById(R.id.registrbutton4).performClick();
        testserver.cekejdialog(a.getString(R.string.byljsteodhasen));
        // Logging out clears the stored name to an empty string.
        assertEquals("", onlinedatabaze.jmeno(a));
    }
}
