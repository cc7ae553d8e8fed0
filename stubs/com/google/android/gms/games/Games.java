// Stand-in for the Play Games service, which no registry here serves. Each call that reaches the
// service writes one log line under the tag "Games"; room requests are answered at once with a
// room computed from the request, and the UIs are intents that carry their arguments.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

public final class Games {
    public static final String EXTRA_PLAYER_IDS = "players";

    private static final String TAG = "Games";

    private static Participant joined(String playerId) {
        return new Participant("participant-" + playerId, playerId, playerId, Participant.STATUS_JOINED);
    }

    public static final class Players {
        public static String getCurrentPlayerId(GoogleApiClient client) {
            return client.getCurrentPlayerId();
        }
    }

    public static final class Invitations {
        public static Intent getInvitationInboxIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.SHOW_INVITATIONS");
        }

        /**
         * Only logs: the listener is never called, so no invitation arrives through it, unlike
         * Play Games, which delivers incoming invitations to the registered listener.
         */
        public static void registerInvitationListener(GoogleApiClient client,
                OnInvitationReceivedListener listener) {
            Log.i(TAG, "registerInvitationListener " + client.getCurrentPlayerId());
        }
    }

    public static final class Leaderboards {
        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }

        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            Log.i(TAG, "submitScore " + leaderboardId + " " + score);
        }
    }

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient client, String id) {
            Log.i(TAG, "unlock " + id);
        }

        public static void incrementImmediate(GoogleApiClient client, String id, int numSteps) {
            Log.i(TAG, "incrementImmediate " + id + " " + numSteps);
        }
    }

    public static final class RealTimeMultiplayer {
        // Nothing here reports a sent message back, so the callback has no member to call.
        public interface ReliableMessageSentCallback {
        }

        public static Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
            return new Intent("com.google.android.gms.games.SELECT_OPPONENTS")
                    .putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
        }

        public static Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
            return new Intent("com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM")
                    .putExtra("room", room.getRoomId()).putExtra("min_participants", minParticipantsToStart);
        }

        // The room holds us, each invited player and the minimum number of auto-matched players.
        public static void create(GoogleApiClient client, RoomConfig config) {
            // The room is built and the listeners are called at once on the caller's thread, with
            // exactly the minimum auto-match count; the real service answers later through the
            // same listeners.
            Bundle criteria = config.getAutoMatchCriteria();
            int minAutoMatch = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS);
            int maxAutoMatch = criteria == null ? 0 : criteria.getInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS);
            Log.i(TAG, "create invitees=" + config.getInvitedPlayerIds() + " autoMatch=" + minAutoMatch
                    + ".." + maxAutoMatch + " variant=" + config.getVariant());
            ArrayList<Participant> participants = new ArrayList<Participant>();
            participants.add(joined(client.getCurrentPlayerId()));
            for (String playerId : config.getInvitedPlayerIds()) {
                participants.add(joined(playerId));
            }
            for (int i = 0; i < minAutoMatch; i++) {
                participants.add(joined("auto-" + UUID.randomUUID()));
            }
            Room room = new Room("room-" + UUID.randomUUID(), participants);
            config.getRoomUpdateListener().onRoomCreated(GamesStatusCodes.STATUS_OK, room);
            connectToRoom(config, room);
        }

        // The invitation names the room; joining it adds us.
        public static void join(GoogleApiClient client, RoomConfig config) {
            Log.i(TAG, "join invitation=" + config.getInvitationId());
            ArrayList<Participant> participants = new ArrayList<Participant>();
            participants.add(joined(client.getCurrentPlayerId()));
            // The joined room holds only our own player.
            Room room = new Room("room-" + config.getInvitationId(), participants);
            config.getRoomUpdateListener().onJoinedRoom(GamesStatusCodes.STATUS_OK, room);
            connectToRoom(config, room);
        }

        private static void connectToRoom(RoomConfig config, Room room) {
            config.getRoomStatusUpdateListener().onConnectedToRoom(room);
            config.getRoomUpdateListener().onRoomConnected(GamesStatusCodes.STATUS_OK, room);
        }

        public static void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
            Log.i(TAG, "leave " + roomId);
            // onLeftRoom is called at once, on the caller's thread.
            listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId);
        }

        public static void sendReliableMessage(GoogleApiClient client, ReliableMessageSentCallback callback,
                byte[] messageData, String roomId, String recipientParticipantId) {
            // Only logs: no peer receives the message, and the callback is ignored.
            logSend("sendReliableMessage", messageData, roomId, recipientParticipantId);
        }

        public static void sendUnreliableMessage(GoogleApiClient client, byte[] messageData, String roomId,
                String recipientParticipantId) {
            logSend("sendUnreliableMessage", messageData, roomId, recipientParticipantId);
        }

        private static void logSend(String call, byte[] messageData, String roomId, String recipientParticipantId) {
            Log.i(TAG, call + " " + recipientParticipantId + " " + roomId + " " + messageData.length + " "
                    + Arrays.toString(messageData));
        }
    }
}
