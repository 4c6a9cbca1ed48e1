package com.heitao.framework;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.core.common.SLog;

/**
 * Stand-in for the platform framework's activity relay. Each callback of the game's activity is
 * logged as "SPluginWrapper.<callback>"; a new intent goes on to the platform plug-in.
 */
public class SPluginWrapper {
    private static void pass(String callback) {
        SLog.i("SPluginWrapper." + callback);
    }

    public static void onStart() {
        pass("onStart");
    }

    public static void onPause() {
        pass("onPause");
    }

    public static void onResume() {
        pass("onResume");
    }

    public static void onStop() {
        pass("onStop");
    }

    public static void onRestart() {
        pass("onRestart");
    }

    public static void onDestroy() {
        pass("onDestroy");
    }

    public static void onNewIntent(Intent intent) {
        pass("onNewIntent");
        SpadeSDKPlatform.getInstance().onNewIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        pass("onActivityResult");
    }

    public static void onConfigurationChanged(Configuration newConfig) {
        pass("onConfigurationChanged");
    }

    public static void onWindowFocusChanged(boolean hasFocus) {
        pass("onWindowFocusChanged");
    }

    public static void onSaveInstanceState(Bundle outState) {
        pass("onSaveInstanceState");
    }

    public static void onBackPressed() {
        pass("onBackPressed");
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pass("onRequestPermissionsResult");
    }
}
