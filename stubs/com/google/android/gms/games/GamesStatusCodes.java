// Stand-in for Play Games' status codes (Play Games is not served by a registry here).
package com.google.android.gms.games;

public final class GamesStatusCodes {
    public static final int STATUS_OK = 0;
}
