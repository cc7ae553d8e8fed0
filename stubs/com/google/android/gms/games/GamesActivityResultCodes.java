// Stand-in for Play Games' activity result codes (Play Games is not served by a registry here).
package com.google.android.gms.games;

public final class GamesActivityResultCodes {
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
    public static final int RESULT_LEFT_ROOM = 10005;
}
