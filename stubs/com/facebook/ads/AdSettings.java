package com.facebook.ads;

import android.util.Log;

/**
 * Stand-in for Facebook Audience Network's settings: a test device is only logged.
 */
public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
        Log.i("AudienceNetwork", "addTestDevice " + deviceIdHash);
    }
}
