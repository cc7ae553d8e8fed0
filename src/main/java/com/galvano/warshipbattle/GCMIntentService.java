/*
 * Handles Google Cloud Messaging callbacks: it stores the registration id, logs lifecycle events,
 * and shows each incoming push as a system notification. The constructor passes the sender id to
 * the base service, which then calls the overridden methods. onMessage reads the "title" and "msg"
 * extras and builds a notification whose tap opens the package's launch activity with a "push"
 * flag.
 */
package com.galvano.warshipbattle;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.jniexample.jM;
import com.google.ads.conversiontracking.R;
import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	private final static String TAG = "GCMIntentService";
	private final static String PROJECT_ID = "YOUR_GCM_SENDER_ID";
	/**
	 * Shared static holding the latest registration id; it stays empty until onRegistered runs,
	 * and other code can read it directly.
	 */
	public static String RegisteredID ="";

    public GCMIntentService() {
            super(PROJECT_ID);
            jM.jLOG(TAG, "GCMIntentService");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
    	// Each new registration overwrites the previous id.
    	RegisteredID =registrationId;
    	jM.jLOG(TAG, "onRegistered = " + registrationId);
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
    	jM.jLOG(TAG, "onUnregistered");
    }

    /**
     * Handle Push message receive
     */
    @SuppressWarnings("deprecation")
	@Override
    protected void onMessage(Context context, Intent intent) {
    	jM.jLOG(TAG, "onMessage");
    	
    	String title = intent.getStringExtra("title");
    	String body = intent.getStringExtra("msg");
    	
    	NotificationManager notifier = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.galvano.warshipbattle");
        // Lets the launched activity tell that it was opened from a notification.
        launchIntent.putExtra("push", true);
        // A service is not an activity context, so starting an activity from it needs a new task.
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification opens the package's launch activity, marked as opened by a push.
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(), 0, launchIntent, 0);
        Notification notification = new Notification.Builder(getApplicationContext())
                                                    .setContentIntent(pIntent)
                                                    .setSmallIcon(R.drawable.common_signin_btn_icon_disabled_focus_dark)
                                                    .setContentTitle(title)
                                                    .setContentText(body)
                                                    .setDefaults(17)
                                                    .setTicker(title)
                                                    .build();
        // Because the notification id is always 1, a newer push replaces the one already shown
        // instead of adding another.
        notifier.notify(1,notification);
    }

    @Override
    protected void onError(Context context, String errorId) {
    	jM.jLOG(TAG, "onError");
    }
}
