/*
 * Keeps one ads callback for the game in a static map under a fixed key, so any class in the
 * package can store, fetch or clear it without an instance.
 */
package com.example.sohaads;

import com.example.sohaads.ads.callback.AdsCallbackForGame;

import java.util.HashMap;
import java.util.Map;

//回调管理类
class CallbackManager {

    private static Map<Integer, AdsCallbackForGame> callbacks = new HashMap<>();

    private static final int ID_CALLBACK_ADS = 100;


    public static void setAdsInterstitialCallback(AdsCallbackForGame callback) {
        // Storing again replaces the previous callback.
        callbacks.put(ID_CALLBACK_ADS, callback);
    }


    public static AdsCallbackForGame getAdsInterstitialCallback() {
        // Returns null when nothing is stored or after clearCallback.
        return callbacks.get(ID_CALLBACK_ADS);
    }


    public static void clearCallback() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

}
