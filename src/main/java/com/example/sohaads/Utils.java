/*
 * Package-private helpers that test values for null or emptiness and read Gson-encoded objects
 * from the "SF" preferences file, with the same logic as the matching UtilsAds methods.
 */
package com.example.sohaads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class Utils {
    private static final String KEY_PREF = "SF";
    public static final String PREF_RESPONSE_INIT_DATA = "PREF_RESPONSE_INIT_DATA";

    /**
     * Strings and EditText text count as empty when only whitespace; a List or HashMap when it has
     * no elements. Any other non-null object returns false.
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
     * A missing key reads as "", for which Gson returns null, so callers get null rather than an
     * exception.
     */
    public static <T> T getObject(Context context, String key, Class<T> objDataClass) {
        SharedPreferences prefs = context.getSharedPreferences(KEY_PREF, Context.MODE_PRIVATE);
        return new Gson().fromJson(prefs.getString(key, ""), objDataClass);
    }
}
