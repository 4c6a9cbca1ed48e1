/*
 * Reads device, screen, app and account values and joins them into the query string sent with ad
 * requests. Stored values come from the "SF" preferences file, either as plain strings or as Gson
 * JSON that getObject turns into model objects. The getters for stored data return "" when nothing
 * is stored, so paramAds still builds every key with an empty value. The key constants name
 * preference entries and intent extras that SohaAds and its admicro flow share.
 */
package com.example.sohaads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.widget.EditText;

import com.example.sohaads.ads.model.InitModel;
import com.example.sohaads.ads.model.SohaLoginResult;
import com.example.sohaads.ads.model.UserGameInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UtilsAds {
    /**
     * Intent extra keys under which SohaAds puts the admicro link and the test-mode flag.
     */
    public static final String URL_ADS_ADMICRO = "URL_ADS_ADMICRO";
    public static final String MODE_ADS_ADMICRO = "MODE_ADS_ADMICRO";

    /**
     * Keys inside the "SF" preferences file; some hold Gson JSON, others plain strings.
     */
    public static final String PREF_LOGIN_RESULT = "PREF_LOGIN_RESULT";
    public static final String PREF_INIT_MODEL = "PREF_INIT_MODEL";
    public static final String PREF_RESPONSE_INIT_DATA = "PREF_RESPONSE_INIT_DATA";
    public static final String PREF_USER_GAME_INFO = "PREF_USER_GAME_INFO";
    public static final String PREF_CLIENTID_MQTT = "PREF_CLIENTID_MQTT";

    private static final String KEY_PREF = "SF";
    public static final String PREF_ADS_ID_GG = "PREF_ADS_ID_GG";
    public static final String MODEL_ADS_ADMICRO = "MODEL_ADS_ADMICRO";

    public static final String SDKV = "SDKV";

    /**
     * Same rules as Utils.isNullOrEmpty: whitespace-only text and element-less List or HashMap are
     * empty, other non-null objects are not.
     */
    public static boolean isNullOrEmpty(Object object) {
        if (object == null) {
            return true;
        }
        if (object instanceof String) {
            return object.toString().trim().isEmpty();
        } else if (object instanceof EditText) {
            return ((EditText) object).getText().toString().trim().isEmpty();
        } else if (object instanceof List) {
            return ((List) object).isEmpty();
        } else if (object instanceof HashMap) {
            return ((HashMap) object).isEmpty();
        } else if (object instanceof ArrayList) {
            if (((ArrayList) object).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    public static <T> T getObject(String key, Class<T> objDataClass, Activity activity) {
        return getObject(activity, key, objDataClass);
    }

    /**
     * A missing key reads as "", for which Gson returns null; getUserId, getAppId and
     * getAccesstoken turn that null into "".
     */
    public static <T> T getObject(Context context, String key, Class<T> objDataClass) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
        return new Gson().fromJson(prefs.getString(key, ""), objDataClass);
    }

    /**
     * The secure ANDROID_ID; paramAds sends it under several keys.
     */
    public static String getDeviceIDVCC(Context activity) {
        return Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Pixel height of the default display, as a decimal string; getWidthScreen below does the same
     * for width.
     */
    public static String getHeightScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return String.valueOf(displayMetrics.heightPixels);
    }

    public static String getWidthScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return String.valueOf(displayMetrics.widthPixels);
    }

    /**
     * Returns "" only when no login result is stored; otherwise whatever the stored object holds.
     */
    public static String getUserId(Activity activity) {
        SohaLoginResult obj = UtilsAds.getObject(PREF_LOGIN_RESULT, SohaLoginResult.class, activity);
        if (obj != null) {
            return obj.getUserId();
        }
        return "";
    }


    public static String getAppId(Activity activity) {
        InitModel obj = UtilsAds.getObject(PREF_INIT_MODEL, InitModel.class, activity);
        if (obj != null) {
            return obj.getAppId();
        }
        return "";
    }

    /**
     * Stored as a plain string rather than JSON, so it is read directly with "" as the default.
     */
    public static String getIFA(Activity activity) {
        return activity.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE).getString(PREF_ADS_ID_GG, "");
    }

    public static String getAccesstoken(Activity activity) {
        SohaLoginResult obj = UtilsAds.getObject(PREF_LOGIN_RESULT, SohaLoginResult.class, activity);
        if (obj != null) {
            return obj.getAccessToken();
        }
        return "";
    }

    /**
     * A lookup failure prints the stack trace and returns "".
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getDM() {
        return Build.MODEL;
    }

    public static String getAppLable(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
        } catch (final PackageManager.NameNotFoundException e) {
            ai = null;
        }
        // Falls back to "Unknown" when this app's info cannot be found.
        return (String) (ai != null ? pm.getApplicationLabel(ai) : "Unknown");
    }

    public static String getSDKVer(Activity activity) {
        return activity.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE).getString(SDKV, "");
    }

    public static String getClientId(Activity activity) {
        return activity.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE).getString(PREF_CLIENTID_MQTT, "");
    }

    /**
     * Builds the query string from device, app, login and game-role values. When no UserGameInfo
     * is stored the four role fields stay empty strings.
     */
    public static String paramAds(Activity activity, String idAds) {
        // Uses the Context overload directly; both overloads read the same preferences file.
        UserGameInfo userGameInfo = UtilsAds.getObject(activity, PREF_USER_GAME_INFO, UserGameInfo.class);
        String area_id = "";
        String role_id = "";
        String role_level = "";
        String role_name = "";
        if (userGameInfo != null) {
            area_id = userGameInfo.getAreaId();
            role_id = userGameInfo.getRoleId();
            // The role name is encoded with the platform charset (UTF-8 on Android).
            // Base64.DEFAULT appends a line break and may emit '+', '/' and '=', so it is URL-encoded.
            role_name = Uri.encode(Base64.encodeToString(userGameInfo.getRoleName().getBytes(), Base64.DEFAULT));
            // Sent as returned, without encoding, like the area and role ids.
            role_level = userGameInfo.getRoleLevel();
        }
        // The free-text values (model, app label, role name) are URL-encoded; the ids and numbers
        // are appended as returned. An empty helper result leaves its key with an empty value.
        return "?mdl=" + Uri.encode(getDM()) + // Mã model của thiết bị
                "&xtr=" + Uri.encode(getDM()) + // Tương tự như mdl
                "&dmn=" + Uri.encode(getAppLable(activity)) +
                "&lsn=" + getDeviceIDVCC(activity) +
                "&ma=" + sizeScreen(activity) +
                "&ifa=" + getIFA(activity) +
                "&guid=" + getDeviceIDVCC(activity) +
                "&device_id=" + getDeviceIDVCC(activity) +
                "&app_id=" + getAppId(activity) +
                "&app_name=" + Uri.encode(getAppLable(activity)) +
                "&size=" + sizeScreen(activity) +
                "&access_token=" + getAccesstoken(activity) +
                "&h=" + getHeightScreen(activity) +
                "&w=" + getWidthScreen(activity) +
                "&os=android" +
                "&package_name=" + activity.getPackageName() +
                "&id_ads=" + idAds +
                "&user_id=" + getUserId(activity) +
                "&area_id=" + area_id +
                "&role_id=" + role_id +
                "&role_name=" + role_name +
                "&role_level=" + role_level +
                "&app_ver=" + getAppVersionName(activity) +
                "&sdkver=" + getSDKVer(activity) +
                "&client_name=" + getClientId(activity) +
                "&device_id_vcc=" + getDeviceIDVCC(activity) + // Tương tự device_id
                "&bundle_id=" + activity.getPackageName() + // Giống với package_name
                "&redirect_uri="; // Rỗng
    }

    /**
     * Width then height in pixels joined by "x", for example 1080 and 2340 give "1080x2340";
     * paramAds sends it under two keys.
     */
    public static String sizeScreen(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
    }
}
