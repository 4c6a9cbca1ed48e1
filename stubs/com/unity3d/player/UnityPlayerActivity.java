package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity: a plain Activity, so that the game's activity and its
 * lifecycle overrides run without the engine.
 */
public class UnityPlayerActivity extends Activity {
}
