/*
 * Robolectric tests that drive GooglePuls through the launcher activity and read back what reached
 * the Play Games service from the log lines the Games class writes under the tag "Games". Each
 * test builds its own activity with launch, then checks sign-in and sign-out, joining an
 * invitation carried by the launching intent, leaderboards, achievements and the progress dialog.
 * service() drains that log on every call, so each list it returns holds only the calls made since
 * the one before.
 */
package com.example.jniexample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Sign-in, leaderboards, achievements and the progress dialog, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class PlayGamesTest {

    /**
     * setup() runs the activity through create, start, resume and visible; a null intent gives a
     * plain launch with no extras.
     */
    static Main launch(Intent intent) {
        return Robolectric.buildActivity(com.evtavex.warshipbattleonline.Main.class, intent).setup().get();
    }

    // What reached the Play Games service since the last call.
    static List<String> service() {
        List<String> calls = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Games")) {
            calls.add(item.msg);
        }
        // Clearing here is what makes each call return only new entries; tests call service() and
        // ignore the result to discard earlier calls.
        ShadowLog.clear();
        return calls;
    }

    @Test
    public void signInRegistersForInvitationsAndSignsOut() {
        Main main = launch(null);
        GooglePuls puls = main.mGooglePuls;
        puls.GooglePlusLogin();
        assertTrue(puls.isGooglePulsSignedIn());
        // The first call after sign-in registers the invitation listener for the current player,
        // whose id the GoogleApiClient class builds with the "player-" prefix.
        assertTrue(service().get(0).startsWith("registerInvitationListener player-"));
        puls.GooglePlusLogOut();
        assertFalse(puls.isGooglePulsSignedIn());

        puls.GooglePlusLogin();
        // A reconnect-required result routed through the activity must sign GooglePuls out; 100 is
        // the request code the leaderboards UI is started with.
        main.onActivityResult(100, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
        assertFalse(puls.isGooglePulsSignedIn());
    }

    @Test
    public void signInAcceptsTheInvitationTheAppWasOpenedWith() {
        Invitation invitation = new Invitation("inv-1", new Participant("p-kim", "kim", "Kim", Participant.STATUS_JOINED));
        // The invitation travels in the launching intent's extras, which GoogleApiClient hands
        // only to the first connection as its connection hint.
        Main main = launch(new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        main.mGooglePuls.GooglePlusLogin();
        // Index 1 because entry 0 is the invitation-listener registration; after the join, the
        // waiting room must be started.
        assertEquals("join invitation=inv-1", service().get(1));
        assertEquals(GooglePuls.RC_WAITING_ROOM, shadowOf(main).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void leaderboardsShowWhenSignedInAndTakeScores() {
        Main main = launch(null);
        GooglePuls puls = main.mGooglePuls;
        // While signed out, the first ShowLeaderboards signs in and starts no UI; only the second
        // call, now signed in, starts the leaderboards activity with request code 100.
        puls.ShowLeaderboards();
        assertTrue(puls.isGooglePulsSignedIn());
        assertEquals(null, shadowOf(main).getNextStartedActivityForResult());
        puls.ShowLeaderboards();
        assertEquals(100, shadowOf(main).getNextStartedActivityForResult().requestCode);
        service();
        // The argument is id and score split at the slash, so "board/150" submits 150 to
        // leaderboard "board". After sign-out nothing reaches the service, yet a string with no
        // slash or a non-numeric score still throws, so the parsing runs before the sign-in check.
        puls.setLeaderBoardsPoint("board/150");
        assertEquals(Arrays.asList("submitScore board 150"), service());

        puls.GooglePlusLogOut();
        puls.setLeaderBoardsPoint("board/7");
        assertEquals(0, service().size());
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> puls.setLeaderBoardsPoint("board"));
        assertThrows(NumberFormatException.class, () -> puls.setLeaderBoardsPoint("board/many"));
    }

    @Test
    public void achievementsShowWhenSignedInUnlockAndIncrement() {
        Main main = launch(null);
        GooglePuls puls = main.mGooglePuls;
        // As with leaderboards, the first call while signed out only signs in; the second starts
        // the achievements UI with request code 101.
        puls.ShowAchievement();
        assertTrue(puls.isGooglePulsSignedIn());
        puls.ShowAchievement();
        assertEquals(101, shadowOf(main).getNextStartedActivityForResult().requestCode);
        service();
        puls.setAchievementUnLock("first");
        puls.setAchievementCount("ach/5");
        // setAchievementCount("ach/5") makes two calls: an unlock of "ach", then
        // incrementImmediate of "ach" by 5.
        assertEquals(Arrays.asList("unlock first", "unlock ach", "incrementImmediate ach 5"), service());

        puls.GooglePlusLogOut();
        puls.setAchievementUnLock("first");
        puls.setAchievementCount("ach/5");
        assertEquals(0, service().size());
    }

    @Test
    public void progressDialogShowsUntilTheUiAnswers() {
        Main main = launch(null);
        main.mGooglePuls.GooglePlusLogin();
        // InviteBox must show the progress dialog, and the inbox's result, even a cancel, must
        // dismiss it; a further HideProgressDialog leaves it dismissed.
        main.mGooglePuls.InviteBox();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        main.onActivityResult(GooglePuls.RC_INVITATION_INBOX, Activity.RESULT_CANCELED, null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        main.HideProgressDialog();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
