package com.example.sohaads.ads.callback;

/**
 * What each ad network reports to SohaAds.
 */
public interface AdsCallBackForSDK {
    /**
     * This network failed to load; SohaAds moves on to the next one.
     */
    void onLoadFailAds();

    void onLoadSuccess();

    void onNotCompleted();

    void onRewardedSuccess();

    void onLoadFailAllAds(String message);
}
