package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.rules.ExternalResource;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import prsiserver.herniserver;

// test helper: starts the game-server stand-in for each test and points the app's internet.urladress at it
public class testserver extends ExternalResource {
    herniserver server;

    @Override
    protected void before() throws Exception {
        // Port 0 lets the OS pick a free port, and port() reads it back.
        server = new herniserver(0);
        // This field is static, so every call in the test goes here; before() sets it again for
        // each test.
        internet.urladress = "http://127.0.0.1:" + server.port() + "/online/php/";
    }

    @Override
    protected void after() {
        server.stop();
    }

    // a call as another player's app makes it
    static String posli(String cesta, String parametry) {
        return new internet().internet(cesta, parametry, 0);
    }

    // runs the main looper (and its delayed posts) until the app's background calls have answered
    static void cekej(BooleanSupplier podminka) throws InterruptedException {
        // At most 300 rounds of 100 ms looper time plus 20 ms of real time. It returns silently on
        // timeout, so callers assert afterwards.
        for (int i = 0; i < 300 && !podminka.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Real time for the app's background threads to progress.
            Thread.sleep(20);
        }
    }

    static String dialogtext() {
        if (ShadowDialog.getLatestDialog() == null) return "";
        TextView zprava = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return zprava == null ? "" : zprava.getText().toString(); // a list dialog, such as the svršek's suits, has none
    }

    static void cekejdialog(String zprava) throws InterruptedException {
        cekej(() -> dialogtext().equals(zprava));
        // Reports the text actually seen when the wait ran out.
        assertEquals(zprava, dialogtext());
    }

    // points the app at a port where nothing listens, as when the server can't be reached
    static void bezserveru() throws Exception {
        // Closing the socket at the end of try leaves the port with no listener, so connecting is
        // refused.
        try (ServerSocket zavreny = new ServerSocket(0)) {
            internet.urladress = "http://127.0.0.1:" + zavreny.getLocalPort() + "/online/php/";
        }
    }

    // runs an action with the app pointed at a socket that answers nothing, and fails if the app connects to it
    static void bezvolani(Runnable akce) throws Exception {
        String adresa = internet.urladress;
        try (ServerSocket socket = new ServerSocket(0)) {
            internet.urladress = "http://127.0.0.1:" + socket.getLocalPort() + "/online/php/";
            akce.run();
            socket.setSoTimeout(500);
            // A connection attempt made during the action waits in the backlog and is accepted
            // here. Calls made more than 500 ms later go unseen.
            assertThrows(SocketTimeoutException.class, socket::accept);
        } finally {
            // Restored even if the action or the assert fails.
            internet.urladress = adresa;
        }
    }
}
