// Stand-in for Play Games' room request and its builder (Play Games is not served by a registry
// here).
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

public final class RoomConfig {
    public static final int ROOM_VARIANT_DEFAULT = -1;

    private final RoomUpdateListener mRoomUpdateListener;
    private RoomStatusUpdateListener mRoomStatusUpdateListener;
    private final ArrayList<String> mInvitedPlayerIds = new ArrayList<String>();
    private Bundle mAutoMatchCriteria;
    private int mVariant = ROOM_VARIANT_DEFAULT;
    private String mInvitationId;

    private RoomConfig(RoomUpdateListener listener) {
        mRoomUpdateListener = listener;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers,
            long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
        return criteria;
    }

    public RoomUpdateListener getRoomUpdateListener() {
        return mRoomUpdateListener;
    }

    public RoomStatusUpdateListener getRoomStatusUpdateListener() {
        return mRoomStatusUpdateListener;
    }

    /**
     * Returns the stub's own list, unlike Play Games, where this getter gives a String array.
     */
    public ArrayList<String> getInvitedPlayerIds() {
        return mInvitedPlayerIds;
    }

    public Bundle getAutoMatchCriteria() {
        return mAutoMatchCriteria;
    }

    public int getVariant() {
        return mVariant;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public static final class Builder {
        private final RoomConfig mConfig;

        private Builder(RoomUpdateListener listener) {
            mConfig = new RoomConfig(listener);
        }

        // No peer behind this stand-in sends messages, so there is nothing to hand this listener.
        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            // Play Games keeps this listener for getMessageReceivedListener; this stub drops it
            // and has no such getter.
            return this;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            mConfig.mRoomStatusUpdateListener = listener;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            mConfig.mInvitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle criteria) {
            mConfig.mAutoMatchCriteria = criteria;
            return this;
        }

        public Builder setVariant(int variant) {
            mConfig.mVariant = variant;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            mConfig.mInvitationId = invitationId;
            return this;
        }

        public RoomConfig build() {
            // Each call hands back the one shared RoomConfig, so later builder calls still change
            // it, whereas Play Games builds a new config.
            return mConfig;
        }
    }
}
