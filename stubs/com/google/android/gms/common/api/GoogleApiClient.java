// Stand-in for Play services' GoogleApiClient, which no registry here serves: signing in
// connects at once as this device's player, with no account, server or UI behind it.
package com.google.android.gms.common.api;

import android.app.Activity;
import android.os.Bundle;

import java.util.UUID;

public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    private final ConnectionCallbacks mCallbacks;
    private final String mPlayerId = "player-" + UUID.randomUUID();
    // The launching intent's extras reach the first connection only, as an opening invitation does.
    private Bundle mConnectionHint;
    private boolean mConnected = false;

    public GoogleApiClient(Activity activity, ConnectionCallbacks callbacks) {
        mCallbacks = callbacks;
        mConnectionHint = activity.getIntent().getExtras();
    }

    public void connect() {
        if (mConnected) {
            return;
        }
        mConnected = true;
        Bundle hint = mConnectionHint;
        mConnectionHint = null;
        mCallbacks.onConnected(hint);
    }

    public void disconnect() {
        mConnected = false;
    }

    public void reconnect() {
        disconnect();
        connect();
    }

    public boolean isConnected() {
        return mConnected;
    }

    public String getCurrentPlayerId() {
        return mConnected ? mPlayerId : null;
    }
}
