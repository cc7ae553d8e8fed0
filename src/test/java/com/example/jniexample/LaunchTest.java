/*
 * Checks that the app package's launch intent resolves to the launcher activity, and that a
 * freshly set-up activity has its GooglePuls ready with eight player slots and not signed in.
 */
package com.example.jniexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void launcherStartsMainWithGooglePulsSetUp() {
        Main main = Robolectric.setupActivity(com.evtavex.warshipbattleonline.Main.class);
        Intent launch = main.getPackageManager().getLaunchIntentForPackage("com.galvano.warshipbattle");
        assertEquals(com.evtavex.warshipbattleonline.Main.class.getName(), launch.getComponent().getClassName());
        // Eight PlayerInfo slots: 0 for the local player, 1..7 for peers.
        assertEquals(8, main.mGooglePuls.PlayerInfoList.length);
        // Creating, starting and resuming the activity must not sign in by itself.
        assertFalse(main.mGooglePuls.isGooglePulsSignedIn());
    }
}
