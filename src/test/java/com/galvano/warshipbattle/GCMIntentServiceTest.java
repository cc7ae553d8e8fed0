/*
 * Robolectric tests that send GCM broadcasts through the application, let the manifest's receiver
 * start GCMIntentService, and then run that service's intent handling directly. They check that
 * registration results set the static RegisteredID and log the matching callback, and that push
 * messages post one notification that opens the launcher activity.
 */
package com.galvano.warshipbattle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.ads.conversiontracking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** GCM's broadcasts, as Android delivers them to the manifest's receiver and on to the service. */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Idling the main looper delivers the queued broadcast. The receiver only starts the service,
     * so after checking that the started intent names GCMIntentService, the test builds the
     * service from that intent and runs handleIntent itself.
     */
    private void deliver(Intent broadcast) {
        app.sendBroadcast(broadcast);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();
    }

    @Test
    public void registrationSetsTheRegisteredId() {
        String registration = "com.google.android.c2dm.intent.REGISTRATION";
        // RegisteredID is static and lasts across tests, so it is reset first.
        GCMIntentService.RegisteredID = "";
        deliver(new Intent(registration).putExtra("registration_id", "reg-1"));
        assertEquals("reg-1", GCMIntentService.RegisteredID);
        // Unregistered and error broadcasts must keep the stored id.
        deliver(new Intent(registration).putExtra("unregistered", "com.galvano.warshipbattle"));
        deliver(new Intent(registration).putExtra("error", "SERVICE_NOT_AVAILABLE"));
        assertEquals("reg-1", GCMIntentService.RegisteredID);
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GCMIntentService")) {
            calls.add(item.msg);
        }
        // Drops lines that are only the service's name, keeping one line per callback.
        calls.removeAll(Arrays.asList("GCMIntentService"));
        assertEquals(Arrays.asList("onRegistered = reg-1", "onUnregistered", "onError"), calls);
    }

    @Test
    public void pushMessagePostsNotificationOneThatOpensTheGame() {
        String receive = "com.google.android.c2dm.intent.RECEIVE";
        deliver(new Intent(receive).putExtra("title", "Battle").putExtra("msg", "Your turn"));
        deliver(new Intent(receive).putExtra("title", "Battle 2").putExtra("msg", "Fire"));
        NotificationManager notifier = app.getSystemService(NotificationManager.class);
        // Two pushes leave one notification with id 1, because the second replaces the first.
        assertEquals(1, shadowOf(notifier).size());
        Notification notification = shadowOf(notifier).getNotification(1);
        assertEquals("Battle 2", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fire", notification.extras.getString(Notification.EXTRA_TEXT));
        // The ticker shows the title, not the message.
        assertEquals("Battle 2", notification.tickerText.toString());
        assertEquals(R.drawable.common_signin_btn_icon_disabled_focus_dark, notification.getSmallIcon().getResId());
        // Tapping the notification opens the launcher activity.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(com.evtavex.warshipbattleonline.Main.class.getName(), opens.getComponent().getClassName());
    }
}
