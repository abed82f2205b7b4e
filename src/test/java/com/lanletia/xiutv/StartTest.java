/*
 * Starts the app at the loading page and checks the outcomes of the handshake. A guest session
 * lands on the login choice, a retry dialog appears when nothing answers, and an update offer
 * appears when the server's version is newer.
 */
package com.lanletia.xiutv;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.lanletia.xiutv.activity.Activity_LoadingPage;
import com.lanletia.xiutv.activity.Activity_LoginSelect;
import com.lanletia.xiutv.utils.Constants;
import com.lanletia.xiutv.utils.UserData;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ServerSocket;

import server.Server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the start-up handshake. */
public class StartTest extends AppTest {

    @Test
    public void guestReachesLoginChoiceWithServerData() {
        // A guest session fills in the session id and the gift, week-star and guard lists, while
        // the user id stays -1.
        Activity_LoginSelect select = startAsGuest();
        assertTrue(UserData.Current.mid > 0);
        assertTrue(UserData.Current.GiftList.length() > 0);
        assertTrue(UserData.Current.WeekStar.length() > 0);
        assertTrue(UserData.Current.GuardConfigList.length() > 0);
        assertEquals(-1, UserData.Base.User_ID);
        assertNotNull(select.findViewById(R.id.imgLoginXiu));
    }

    @Test
    public void retryDialogGoesOnOnceTheServerAnswers() throws Exception {
        int port;
        // Port 0 asks the system for a free port. Closing the probe leaves nothing listening
        // there, so the app's first request fails.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        pointAt(port);
        Activity start = Robolectric.buildActivity(Activity_LoadingPage.class).setup().get();
        waitFor("retry dialog", () -> dialog() != null);
        Dialog retry = dialog();
        // The server starts on that port only after the retry dialog is up, so the retry behind
        // the confirm tap succeeds.
        Server back = Server.start(port, 0);
        try {
            retry.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
            next(start, Activity_LoginSelect.class);
        } finally {
            back.stop();
        }
    }

    @Test
    public void newerServerVersionOffersTheDownload() {
        // A local version lower than the server's makes the loading page offer the download.
        UserData.Current.APP_Version = "0.9.0";
        Activity start = Robolectric.buildActivity(Activity_LoadingPage.class).setup().get();
        waitFor("update dialog", () -> dialog() != null);
        dialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent view = shadowOf(start).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Confirming opens a view intent whose link lies under the server's base URL.
        assertTrue(view.getDataString().startsWith(Constants.SERVER_URL));
    }
}
