/*
 * Reads device identifiers, network and display data for the game through the Context given at
 * construction. The string getters never pass on null: orEmpty maps a missing value to "". The
 * telephony, network and IP getters also catch any exception, print it and return "". The Build
 * and Settings getters only map null, and the two screen getters return pixel counts from the
 * current display metrics.
 */
package com.DordeRel.Inuyasha;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Device data for the game. A value that the device does not give (no permission, no network, no
 * telephony) is an empty string.
 */
public final class SDevicesHelper {
    /**
     * Read again on every call for system services, the content resolver and resources; no result
     * is cached, so each getter reports current values.
     */
    private Context context;

    public SDevicesHelper(Context context) {
        this.context = context;
    }

    /**
     * Null becomes "" and any other string passes through unchanged; for example, a null
     * Build.BRAND yields "".
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    private TelephonyManager getTelephonyManager() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * The IMEI; from Android 10 only privileged apps get it, so the others get "".
     */
    public String getDevicesId() {
        // getDeviceId throws SecurityException without phone-state permission, and a missing
        // telephony service makes the call fail on null; both return "" instead of reaching the
        // engine.
        try {
            return orEmpty(getTelephonyManager().getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getSubscriberId() {
        // Same catch-all rule as getDevicesId: a refused permission or an absent service gives "".
        try {
            return orEmpty(getTelephonyManager().getSubscriberId());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The first IPv4 address that is not the loopback.
     */
    public String getIPAddress() {
        try {
            // Interfaces and addresses are walked in enumeration order and the first match wins,
            // so with several interfaces the result depends on that order; a null enumeration
            // fails in Collections.list and is caught.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no interface holds a non-loopback IPv4 address, or after an exception.
        return "";
    }

    public String getAndroidId() {
        // Settings.Secure.getString returns null for an unset key, which is reported as "".
        return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
    }

    public String getOsVersion() {
        return orEmpty(Build.VERSION.RELEASE);
    }

    public String getDeviceBrand() {
        return orEmpty(Build.BRAND);
    }

    public String getDeviceModel() {
        return orEmpty(Build.MODEL);
    }

    /**
     * The active network's type name, such as WIFI or MOBILE; "" when there is none.
     */
    public String getNetworkType() {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            // getActiveNetworkInfo is null with no active network; a null manager throws and falls
            // to the catch.
            return info == null ? "" : orEmpty(info.getTypeName());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public int getScreenWidth() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.widthPixels;
    }

    public int getScreenHeight() {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return displayMetrics.heightPixels;
    }
}
