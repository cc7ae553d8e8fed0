/*
 * Robolectric tests of GooglePuls's real-time room handling, signed in against the Games class,
 * which answers room requests at once. The test acts as the peers and the UIs by feeding activity
 * results and RealTimeMessage objects back into GooglePuls. The tests cover rooms from the
 * select-players UI and quick match, joining from the invitation inbox, the waiting room's hello,
 * host choice from the peers' hellos, reliable and unreliable sends, the receive queue, and
 * teardown on leave, disconnect and stop.
 */
package com.example.jniexample;

import static com.example.jniexample.PlayGamesTest.service;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Real-time rooms from the launcher activity, signed in; the test plays the peers and the UIs. */
@RunWith(RobolectricTestRunner.class)
public class RoomTest {
    private ActivityController<com.evtavex.warshipbattleonline.Main> controller;
    private Main main;
    private GooglePuls puls;

    @Before
    public void signIn() {
        // The controller is kept so a test can later pause and stop the activity.
        controller = Robolectric.buildActivity(com.evtavex.warshipbattleonline.Main.class).setup();
        main = controller.get();
        puls = main.mGooglePuls;
        puls.GooglePlusLogin();
        // Discards the sign-in calls, so each test's first service() read covers only its own
        // calls.
        service();
    }

    // The select-players UI answers with two players and one auto-match slot: a room of four.
    private void inviteFriends(int response) {
        puls.FriendInvite();
        // The result goes through Main, which hands it on to GooglePuls, just as a real
        // select-players answer would arrive.
        main.onActivityResult(GooglePuls.RC_SELECT_PLAYERS, response, new Intent()
                .putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(Arrays.asList("ann", "bob")))
                .putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1)
                .putExtra(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 1));
    }

    /**
     * Participant ids other than our own, in room order; the Games class puts the invited players
     * first and then the auto-matched ones.
     */
    private List<String> peers() {
        List<String> peers = new ArrayList<String>();
        for (Participant p : puls.mParticipants) {
            if (!p.getParticipantId().equals(puls.mMyId)) {
                peers.add(p.getParticipantId());
            }
        }
        return peers;
    }

    /**
     * Builds the exact log lines the Games class writes for one send per listed peer, so a whole
     * broadcast can be compared at once.
     */
    private List<String> sent(String call, List<String> to, byte[] data) {
        List<String> lines = new ArrayList<String>();
        for (String peer : to) {
            lines.add(call + " " + peer + " " + puls.mRoomId + " " + data.length + " " + Arrays.toString(data));
        }
        return lines;
    }

    private void fromPeer(String sender, String text) {
        // ISO-8859-1 maps each char 0..255 to one byte, so the raw length chars that hello builds
        // arrive as the same byte values.
        puls.onRealTimeMessageReceived(new RealTimeMessage(sender, text.getBytes(StandardCharsets.ISO_8859_1)));
    }

    /**
     * A peer's hello: 'S', then the decimal lengths of index and memory, each as one raw char,
     * then the digits; hello(9, 60) gives 'S', 1, 2, "9", "60".
     */
    private static String hello(int index, int memory) {
        String i = String.valueOf(index), m = String.valueOf(memory);
        return "S" + (char) i.length() + (char) m.length() + i + m;
    }

    @Test
    public void friendInviteCreatesARoomWithThePickedPlayers() {
        puls.FriendInvite();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(GooglePuls.RC_SELECT_PLAYERS, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // A cancelled select-players UI must create no room.
        main.onActivityResult(GooglePuls.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED, null);
        assertEquals(0, service().size());

        inviteFriends(Activity.RESULT_OK);
        // Two invitees, one auto-match slot, and variant -1 because no user level was set.
        assertEquals(Arrays.asList("create invitees=[ann, bob] autoMatch=1..1 variant=-1"), service());
        assertEquals(GooglePuls.RC_WAITING_ROOM, shadowOf(main).getNextStartedActivityForResult().requestCode);
        assertEquals(Arrays.asList("participant-ann", "participant-bob"), peers().subList(0, 2));
        // Three peers: the two picked players, then one auto-matched player, since the Games class
        // adds exactly the minimum auto-match count.
        assertEquals(3, peers().size());
    }

    @Test
    public void quickMatchAsksForThreeOrOneOpponentsAtTheUsersLevel() {
        // Quickmatch(1) asks for three opponents and Quickmatch(0) for one; after SetUserLevel(4)
        // the level goes out as the room variant, where before it the variant is -1.
        puls.Quickmatch(1);
        puls.Quickmatch(0);
        puls.SetUserLevel(4);
        puls.Quickmatch(0);
        assertEquals(Arrays.asList("create invitees=[] autoMatch=3..3 variant=-1",
                "create invitees=[] autoMatch=1..1 variant=-1",
                "create invitees=[] autoMatch=1..1 variant=4"), service());
    }

    @Test
    public void invitationIsShownAndJoinedFromTheInbox() {
        Invitation invitation = new Invitation("inv-2", new Participant("p-kim", "kim", "Kim", Participant.STATUS_JOINED));
        puls.onInvitationReceived(invitation);
        // The toast names the inviter by display name, and the new-invite flag stays set until the
        // inbox is opened.
        assertEquals("Kim Invites you to a multiplayer match.", ShadowToast.getTextOfLatestToast());
        assertTrue(puls.NewInviteCheck());
        puls.InviteBox();
        assertFalse(puls.NewInviteCheck());
        assertEquals(GooglePuls.RC_INVITATION_INBOX, shadowOf(main).getNextStartedActivityForResult().requestCode);
        // Accepting from the inbox joins that invitation's room, whose id the Games class forms as
        // "room-" plus the invitation id.
        main.onActivityResult(GooglePuls.RC_INVITATION_INBOX, Activity.RESULT_OK,
                new Intent().putExtra(Multiplayer.EXTRA_INVITATION, invitation));
        assertEquals(Arrays.asList("join invitation=inv-2"), service());
        assertEquals("room-inv-2", puls.mRoomId);

        // Removing some other invitation keeps the stored id; only removing the matching one
        // clears it.
        puls.onInvitationRemoved("inv-other");
        assertEquals("inv-2", puls.mIncomingInvitationId);
        puls.onInvitationRemoved("inv-2");
        assertNull(puls.mIncomingInvitationId);
    }

    @Test
    public void waitingRoomSendsOurIndexAndMemoryOrLeaves() {
        inviteFriends(Activity.RESULT_OK);
        service();
        puls.setMyDBIdex(123);
        puls.setMemory(2048);
        // An OK from the waiting room marks matching done and sends our hello reliably to each
        // peer: 'S', the lengths 3 and 4 as raw bytes, then "123" and "2048".
        main.onActivityResult(GooglePuls.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        assertTrue(puls.getMatchingCheck());
        byte[] hello = {'S', 3, 4, '1', '2', '3', '2', '0', '4', '8'};
        assertEquals(sent("sendReliableMessage", peers(), hello), service());

        // Leaving from the waiting room must drop the room id and clear the matching flag;
        // cancelling it must drop the room id too.
        main.onActivityResult(GooglePuls.RC_WAITING_ROOM, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
        assertNull(puls.mRoomId);
        assertFalse(puls.getMatchingCheck());
        inviteFriends(Activity.RESULT_OK);
        main.onActivityResult(GooglePuls.RC_WAITING_ROOM, Activity.RESULT_CANCELED, null);
        assertNull(puls.mRoomId);
    }

    @Test
    public void hostHasMostMemoryAndTiesGoToTheHigherIndex() {
        inviteFriends(Activity.RESULT_OK);
        puls.setMyDBIdex(5);
        puls.setMemory(100);
        List<String> peers = peers();
        // Malformed hellos: too short, a length of 255 past the end, lengths of 5 that overrun two
        // digits, and a non-numeric index; none may fill peer slot 1.
        for (String bad : new String[] {"S\1", "S\377\1" + "1", "S\5\5" + "12", "S\1\1" + "x1"}) {
            fromPeer(peers.get(0), bad);
        }
        assertEquals(0, puls.PlayerInfoList[1].mPlayerDBIdex);
        // Host choice waits for every peer: with one hello still missing the host stays 0. Once
        // all three arrive, the highest memory is 100, held by us at index 5 and by the peer at
        // index 7, and the tie goes to the higher index, 7.
        fromPeer(peers.get(0), hello(9, 60));
        fromPeer(peers.get(1), hello(7, 100));
        assertEquals(0, puls.getHostIndex());
        fromPeer(peers.get(2), hello(3, 50));
        assertEquals(7, puls.getHostIndex());
    }

    @Test
    public void gameDataReachesPeersAndIsReceivedInOrder() {
        // With no room, a send reaches no one.
        puls.SendDataTCP(new byte[] {1});
        assertEquals(0, service().size());
        inviteFriends(Activity.RESULT_OK);
        service();
        List<String> peers = peers();
        // SendDataTCP goes to each peer reliably and SendDataUDP unreliably.
        puls.SendDataTCP(new byte[] {1, 2});
        assertEquals(sent("sendReliableMessage", peers, new byte[] {1, 2}), service());
        puls.SendDataUDP(new byte[] {3});
        assertEquals(sent("sendUnreliableMessage", peers, new byte[] {3}), service());

        fromPeer(peers.get(1), hello(8, 10));
        // ToSend(8) targets the peer whose hello carried index 8; only the next ToSendData goes
        // there, reliably, and the send after it reaches no one.
        puls.ToSend(8);
        puls.ToSendData(new byte[] {4});
        puls.ToSendData(new byte[] {5});
        assertEquals(sent("sendReliableMessage", peers.subList(1, 2), new byte[] {4}), service());

        // Messages other than hellos are queued; ReceiveData returns them in arrival order, then
        // null once the queue is empty.
        fromPeer(peers.get(0), "a");
        fromPeer(peers.get(2), "b");
        assertArrayEquals("a".getBytes(), puls.ReceiveData());
        assertArrayEquals("b".getBytes(), puls.ReceiveData());
        assertNull(puls.ReceiveData());
    }

    @Test
    public void leavingClearsTheRoomAndReconnects() {
        inviteFriends(Activity.RESULT_OK);
        puls.setMyDBIdex(5);
        puls.setMemory(100);
        String room = puls.mRoomId;
        int index = 10;
        // Each peer reports memory 1000 against our 100, so a peer must host and the host index
        // must be above 0.
        for (String peer : peers()) {
            fromPeer(peer, hello(index++, 1000));
        }
        fromPeer(peers().get(0), "data");
        main.onActivityResult(GooglePuls.RC_WAITING_ROOM, Activity.RESULT_OK, null);
        assertTrue(puls.getHostIndex() > 0);
        service();

        // Leaving calls the service's leave for the room, then registers for invitations again.
        puls.MultiPlayleaveRoom();
        List<String> calls = service();
        assertEquals("leave " + room, calls.get(0));
        assertTrue(calls.get(1).startsWith("registerInvitationListener"));
        // Leaving empties the room id, the receive queue, the matching flag and the host, and
        // resets peer slots 1..7, while slot 0 keeps our index and memory.
        assertNull(puls.mRoomId);
        assertNull(puls.ReceiveData());
        assertFalse(puls.getMatchingCheck());
        assertEquals(0, puls.getHostIndex());
        for (int i = 1; i < 8; i++) {
            assertEquals(0, puls.PlayerInfoList[i].mPlayerDBIdex);
            assertNull(puls.PlayerInfoList[i].mPlayerID);
        }
        assertEquals(5, puls.PlayerInfoList[0].mPlayerDBIdex);
        assertEquals(100, puls.PlayerInfoList[0].mMemory);
    }

    @Test
    public void disconnectionAndStopLeaveTheRoom() {
        inviteFriends(Activity.RESULT_OK);
        fromPeer(peers().get(0), "data");
        service();
        // A disconnect from the room clears the room and the queue without a leave call reaching
        // the service.
        puls.onDisconnectedFromRoom(null);
        assertNull(puls.mRoomId);
        assertNull(puls.ReceiveData());
        assertEquals(0, service().size());

        inviteFriends(Activity.RESULT_OK);
        String room = puls.mRoomId;
        service();
        // Stopping the activity while in a room leaves the room and signs out.
        controller.pause().stop();
        assertEquals("leave " + room, service().get(0));
        assertNull(puls.mRoomId);
        assertFalse(puls.isGooglePulsSignedIn());
    }
}
