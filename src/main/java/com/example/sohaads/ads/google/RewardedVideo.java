/*
 * Plays rewarded videos through the Google Mobile Ads library, with this object as its own
 * listener and results reported through an AdsCallBackForSDK. The constructor initializes the
 * library with the app id and loads the unit with show-on-load behind a loading dialog. The start
 * of each video triggers a silent preload of the next, which show() then plays at once. The reward
 * comes from onRewarded, while completion only decides whether a close reports onNotCompleted.
 */
package com.example.sohaads.ads.google;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.example.sohaads.R;
import com.example.sohaads.ads.callback.AdsCallBackForSDK;
import com.example.sohaads.ads.loading.LoadingDialog;
import com.example.sohaads.ads.model.AdsObject;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class RewardedVideo implements RewardedVideoAdListener {
    private static final String TAG = RewardedVideo.class.getSimpleName();

    public RewardedVideoAd rewardedVideoAd;
    private AdsCallBackForSDK mAdsCallback;
    private String admod_id_unit;
    /**
     * True when the next load should play the ad at once; the constructor sets it through loadAds
     * before any load can finish.
     */
    private Boolean clickShowed = false;
    private Activity mActivity;
    private LoadingDialog loadingDialog;
    /**
     * Set by a failed load and never cleared in this class, so after any failure show() no longer
     * opens the dialog for an ad that is not loaded.
     */
    private boolean loadFailed = false;
    private boolean videoCompleted = false;
    private boolean testMode;

    public RewardedVideo(Activity activity, String admod_id_app, String admod_id_unit, AdsCallBackForSDK callback, boolean testMode){
        this.mActivity = activity;
        this.testMode = testMode;
        this.mAdsCallback = callback;
        this.admod_id_unit = admod_id_unit;
        MobileAds.initialize(activity, admod_id_app);

        loadAds(admod_id_unit, testMode, true);
    }

    /**
     * With showWhenLoaded true, this shows the dialog and shows the ad when it loads. With
     * showWhenLoaded false, it preloads without showing.
     */
    private void loadAds(String admod_id_unit, boolean testMode, boolean showWhenLoaded){
        if (showWhenLoaded){
            clickShowed = true;
            showLoading();
        } else {
            clickShowed = false;
        }
        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(mActivity);
        // The listener is set again on each load so that load, reward and close events reach this
        // object.
        rewardedVideoAd.setRewardedVideoAdListener(this);
        if (testMode) {
            // In test mode the request also lists a fixed set of test device ids.
            rewardedVideoAd.loadAd(admod_id_unit,
                    new AdRequest.Builder()
                            .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                            .addTestDevice("03ECF6AA5EF47A79ABBED09B73AFFA25")
                            .addTestDevice("E8D201BBA5CFFA0F9A6B9C9576C98417")
                            .addTestDevice("AE725CCDBD618326D3E05C0DD4412068")
                            .addTestDevice("C3FFEED841A9770A1FD8435206CD63A0")
                            .addTestDevice("BDB52D1D05CBEADBC247207DDA81D813")
                            .addTestDevice("751D0CE9F6689DA0DCBEE458569C6C82")
                            .addTestDevice("F401FA3DCEE062C04FF338FAAAFA0923")
                            .addTestDevice("674A6CC548905AAF72B281C5BA08A06C")
                            .addTestDevice("03ECF6AA5EF47A79ABBED09B73AFFA25")
                            .addTestDevice("5ABC253502075D206E2DA0BAEEC4B65F")
                            .build());
        } else {
            rewardedVideoAd.loadAd(admod_id_unit, new AdRequest.Builder().build());
        }
    }

    /**
     * If the ad is not loaded and no load has failed, the dialog opens and clickShowed makes
     * onRewardedVideoAdLoaded play the ad and close the dialog. After a failure, nothing visible
     * happens.
     */
    public void show(){
        clickShowed = true;

        if (rewardedVideoAd.isLoaded()) {
            rewardedVideoAd.show();
        } else if (!loadFailed){
            showLoading();
        }
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        mAdsCallback.onLoadSuccess();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        // False during a preload, so the new ad waits for show() unless show() was called while it
        // was still loading.
        if (clickShowed) {
            rewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {
        // Preloading starts when playback starts, so the next show() can usually play without
        // waiting.
        loadAds(admod_id_unit, testMode, false);

        if (testMode) {
            Toast.makeText(mActivity, (mActivity.getString(R.string.test_mode)) + " Google", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRewardedVideoAdClosed() {
        // videoCompleted is set only by onRewardedVideoCompleted. It is cleared after each close,
        // so every close is judged on its own.
        if (!videoCompleted) {
            // A close with no completion event since the last close reports onNotCompleted. The
            // reward itself is reported only from onRewarded.
            mAdsCallback.onNotCompleted();
        }

        videoCompleted = false;
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The reward is reported here, separately from videoCompleted.
        mAdsCallback.onRewardedSuccess();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {
        Log.d(TAG, "onRewardedVideoAdFailedToLoad: " + errorCode);
        loadFailed = true;

        mAdsCallback.onLoadFailAds();

        // The dialog is dismissed only while it is showing, since it may never have opened during
        // a silent preload.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public void onRewardedVideoCompleted() {
        videoCompleted = true;
    }

    public static RewardedVideo loadRewardedVideoAds(Activity activity, AdsCallBackForSDK callback, AdsObject ads, boolean testMode){
        // Maps the AdsObject to the app id and rewarded unit id; loading starts in the
        // constructor.
        return new RewardedVideo(activity, ads.getId_app(), ads.getId_ads().getRewarded_video(), callback, testMode);
    }

    public void showLoading() {
        String thongBao = mActivity.getString(R.string.loading_ads);
        loadingDialog = LoadingDialog.getInstance(mActivity);

        loadingDialog.setThongBao(thongBao);
        loadingDialog.show();
    }
}
