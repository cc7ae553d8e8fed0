/*
 * Writes a debug-level log line under the given tag.
 */
package com.example.jniexample;

import android.util.Log;

public class jM {
    public static void jLOG(String tag, String msg) {
        Log.d(tag, msg);
    }
}
