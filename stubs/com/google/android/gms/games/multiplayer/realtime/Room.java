// Stand-in for Play Games' real-time room (Play Games is not served by a registry here).
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

/**
 * Play Games declares Room as an interface; this stub is a class that wraps an id and the caller's
 * list.
 */
public class Room {
    private final String mRoomId;
    private final ArrayList<Participant> mParticipants;

    public Room(String roomId, ArrayList<Participant> participants) {
        mRoomId = roomId;
        mParticipants = participants;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public ArrayList<Participant> getParticipants() {
        return mParticipants;
    }

    public String getParticipantId(String playerId) {
        for (Participant p : mParticipants) {
            if (p.getPlayerId() != null && p.getPlayerId().equals(playerId)) {
                return p.getParticipantId();
            }
        }
        return null;
    }
}
