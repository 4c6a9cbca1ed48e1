package com.example.sohaads;

import com.example.sohaads.ads.callback.AdsCallbackForGame;

import java.util.HashMap;
import java.util.Map;

//回调管理类
class CallbackManager {

    private static Map<Integer, AdsCallbackForGame> staticCallback3 = new HashMap<>();

    private static final int ID_CALLBACK_ADS = 100;


    /**
     * Setting again replaces the earlier callback, since the key is always the same.
     */
    public static void setAdsInterstitialCallback(AdsCallbackForGame callback) {
        staticCallback3.put(ID_CALLBACK_ADS, callback);
    }


    /**
     * Returns null if nothing was set or after clearCallback.
     */
    public static AdsCallbackForGame getAdsInterstitialCallback() {
        return staticCallback3.get(ID_CALLBACK_ADS);
    }


    public static void clearCallback() {
        if (staticCallback3 != null) {
            staticCallback3.clear();
        }
    }

}
