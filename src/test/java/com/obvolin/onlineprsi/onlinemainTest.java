package com.obvolin.onlineprsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

@RunWith(RobolectricTestRunner.class)
public class onlinemainTest {

    // starts the app as Android does: the launch intent that the manifest's launcher names
    static onlinemain spust() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obvolin.onlineprsi");
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return (onlinemain) Robolectric.buildActivity(launcher.asSubclass(onlinemain.class), intent).setup().get();
    }

    static String dialogtext() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    @Config(qualifiers = "en")
    public void spusteni() throws Exception {
        onlinemain a = spust();
        LinearLayout menu = (LinearLayout) a.findViewById(R.id.onlinebutton1).getParent();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof Button) System.out.println("Online Prší, main menu: " + ((Button) menu.getChildAt(i)).getText());
        }
        assertEquals(R.drawable.vypisusa, shadowOf(a.findViewById(R.id.onlinebutton1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.zalozithruusa, shadowOf(a.findViewById(R.id.onlinebutton2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.registraceusa, shadowOf(a.findViewById(R.id.onlinebutton3).getBackground()).getCreatedFromResId());
    }

    @Test
    public void hruzalozitbezuctu() throws Exception {
        try (ServerSocket server = new ServerSocket(0)) {
            internet.urladress = "http://127.0.0.1:" + server.getLocalPort() + "/online/php/";
            onlinemain a = spust();
            a.findViewById(R.id.onlinebutton2).performClick();
            assertEquals(a.getString(R.string.nemateucet), dialogtext());
            server.setSoTimeout(500);
            assertThrows(SocketTimeoutException.class, server::accept);
        }
    }
}
