package com.example.jniexample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;

/**
 * Keeps the Play Games sign-in state on a GoogleApiClient and tells its listener when sign-in succeeds.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final Activity mActivity;
    private GoogleApiClient mGoogleApiClient = null;
    private GameHelperListener mListener = null;
    // The invitation handed in with the connection, if any.
    private String mInvitationId = null;

    // Only the games client is served, so the requested clients pick nothing.
    public GameHelper(Activity activity, int clientsToUse) {
        mActivity = activity;
    }

    public void setup(GameHelperListener listener) {
        mListener = listener;
        mGoogleApiClient = new GoogleApiClient(mActivity, this);
    }

    public void onStart(Activity activity) {
        mGoogleApiClient.connect();
    }

    public void onStop() {
        mGoogleApiClient.disconnect();
    }

    public boolean isSignedIn() {
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    // Sign-in here never needs resolving, so no result is the helper's to handle. GooglePuls signs
    // out itself on RESULT_RECONNECT_REQUIRED.
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }

    public void signOut() {
        mGoogleApiClient.disconnect();
    }

    public void beginUserInitiatedSignIn() {
        mGoogleApiClient.connect();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public String getInvitationId() {
        return mInvitationId;
    }

    public void reconnectClient() {
        mGoogleApiClient.reconnect();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Invitation invitation = connectionHint == null ? null
                : connectionHint.getParcelable(Multiplayer.EXTRA_INVITATION);
        mInvitationId = invitation == null ? null : invitation.getInvitationId();
        mListener.onSignInSucceeded();
    }
}
