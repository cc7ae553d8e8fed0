// Stand-in for Play Games' room participant (Play Games is not served by a registry here).
package com.google.android.gms.games.multiplayer;

/**
 * Play Games declares Participant as an interface; this stub is a plain class holding four
 * constructor values.
 */
public class Participant {
    public static final int STATUS_JOINED = 2;

    private final String mParticipantId;
    private final String mPlayerId;
    private final String mDisplayName;
    private final int mStatus;

    public Participant(String participantId, String playerId, String displayName, int status) {
        mParticipantId = participantId;
        mPlayerId = playerId;
        mDisplayName = displayName;
        mStatus = status;
    }

    public String getParticipantId() {
        return mParticipantId;
    }

    public String getPlayerId() {
        return mPlayerId;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getStatus() {
        return mStatus;
    }
}
