package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for the Unity engine's message bridge. Each message that would reach a game object is
 * logged under the tag "Unity" as gameObject.method(text), so a run or a test reads what Unity gets.
 */
public class UnityPlayer {
    public static final String TAG = "Unity";

    public static void UnitySendMessage(String gameObject, String method, String text) {
        Log.i(TAG, gameObject + "." + method + "(" + text + ")");
    }
}
