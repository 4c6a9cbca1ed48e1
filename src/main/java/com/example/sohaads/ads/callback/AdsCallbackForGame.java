package com.example.sohaads.ads.callback;

/**
 * What the game hears about a rewarded ad.
 */
public interface AdsCallbackForGame {
    void onRewardedSuccess();

    void onNotCompleted();

    void onLoadSuccess();

    /**
     * Every network in the list failed to load.
     */
    void onLoadFailAllAds(String message);
}
