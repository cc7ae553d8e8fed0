/*
 * Launcher activity that hands its create, start, stop and activity-result callbacks to one
 * GooglePuls helper, and keeps at most one progress dialog that callers can show and hide.
 */
package com.example.jniexample;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

public class Main extends Activity {
    /**
     * Package-private, and the tests read it directly; null until onCreate runs.
     */
    GooglePuls mGooglePuls;
    private ProgressDialog mProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGooglePuls = new GooglePuls(this);
        mGooglePuls.OnCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mGooglePuls.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGooglePuls.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mGooglePuls.onActivityResult(requestCode, resultCode, data);
    }

    public void ShowProgressDialog() {
        // The null check keeps a second call from opening another dialog; HideProgressDialog
        // clears the field, so the next call after it makes a fresh one.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.show();
        }
    }

    public void HideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
