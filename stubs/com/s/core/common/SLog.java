package com.s.core.common;

import android.util.Log;

/**
 * Stand-in for the platform framework's logger: writes to android.util.Log under the tag "SLog".
 */
public class SLog {
    public static final String TAG = "SLog";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
