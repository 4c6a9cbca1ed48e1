/*
 * Loads and shows a rewarded video from the Audience Network library and reports load, failure,
 * reward and early close through an AdsCallBackForSDK. The constructor starts a load that plays
 * the ad as soon as it arrives, behind a loading dialog. Each logged impression starts a silent
 * preload of the next ad, which show() can then play at once. clickShowed decides whether
 * onAdLoaded plays the ad, and videoCompleted carries completion from the completed event to the
 * close event. In test mode the device's advertising id is registered as a test device on a
 * background thread.
 */
package com.example.sohaads.ads.facebook;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.example.sohaads.R;
import com.example.sohaads.ads.callback.AdsCallBackForSDK;
import com.example.sohaads.ads.loading.LoadingDialog;
import com.example.sohaads.ads.model.AdsObject;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public class RewardedVideoFbAds {
    private static final String TAG = RewardedVideoFbAds.class.getSimpleName();

    private String rewarded_video_id;
    private RewardedVideoAd rewardedVideoAd;
    private RewardedVideoAdListener rewardedVideoAdListener;
    private AdsCallBackForSDK mAdsCallback;
    /**
     * True when the next successful load should play the ad at once; loadAdsRewardedFacebook and
     * show() set it before the load result arrives.
     */
    private boolean clickShowed = true;
    /**
     * Set by onRewardedVideoCompleted and cleared on each close, so only a close that follows a
     * completion skips onNotCompleted.
     */
    private boolean videoCompleted = false;
    private Activity mActivity;
    private LoadingDialog mLoadingDialog;

    public RewardedVideoFbAds(Activity activity, AdsObject adsObject, AdsCallBackForSDK callBackForSDK, boolean testMode){
        this.mActivity = activity;
        this.rewarded_video_id = adsObject.getId_ads().getRewarded_video();
        this.mAdsCallback = callBackForSDK;
        AudienceNetworkAds.initialize(activity);
        loadAdsRewardedFacebook(adsObject.getId_ads().getRewarded_video(), activity, testMode, true);
    }

    /**
     * With showWhenLoaded true, this shows the loading dialog and shows the ad when it loads.
     * With showWhenLoaded false, it preloads silently. Each call replaces rewardedVideoAd and its
     * listener.
     */
    private void loadAdsRewardedFacebook(String placementId, final Activity activity, final boolean testMode, boolean showWhenLoaded){
        if (showWhenLoaded) {
            showLoading();
            clickShowed = true;
        } else {
            clickShowed = false;
        }
        // Each load builds a new ad object, and the listener's show() call reads the field, so it
        // always acts on the ad loaded last.
        rewardedVideoAd = new RewardedVideoAd(activity, placementId);
        rewardedVideoAdListener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Log.e(TAG, "Rewarded video ad failed to load: " + error.getErrorMessage());
                Log.d(TAG, "onError: " + error.getErrorMessage());

                // Reached for both a show-when-loaded load and a silent preload, so the callback
                // may see a failure the user never asked for.
                mAdsCallback.onLoadFailAds();

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Log.d(TAG, "Rewarded video ad is loaded and ready to be displayed!");
                mAdsCallback.onLoadSuccess();

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                // During a preload clickShowed is false and the ad waits for show(); if show() ran
                // while that preload was still pending, clickShowed is true and the ad plays here.
                if (clickShowed) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Log.d(TAG, "Rewarded video ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded Video ad impression - the event will fire when the
                // video starts playing
                Log.d(TAG, "Rewarded video ad impression logged!");

                // Starting the next load as soon as playback begins replaces rewardedVideoAd while
                // the current video plays, with showWhenLoaded false so the new ad waits for
                // show().
                loadAdsRewardedFacebook(rewarded_video_id, activity, testMode, false);

                if (testMode) {
                    Toast.makeText(activity, (activity.getString(R.string.test_mode)+ " Facebook"), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded Video View Complete - the video has been played to the end.
                Log.d(TAG, "Rewarded video completed!");
                videoCompleted = true;
                // Call method to give reward
                mAdsCallback.onRewardedSuccess();

            }

            @Override
            public void onRewardedVideoClosed() {
                // The Rewarded Video ad was closed - this can occur during the video
                // by closing the app, or closing the end card.
                Log.d(TAG, "Rewarded video ad closed!");

                // A close with no completion event first, such as leaving during the video,
                // reports onNotCompleted and no reward.
                if (!videoCompleted) {
                    mAdsCallback.onNotCompleted();
                }

                videoCompleted = false;
            }
        };

        rewardedVideoAd.loadAd(
                rewardedVideoAd.buildLoadAdConfig()
                        .withAdListener(rewardedVideoAdListener)
                        .build());

        // The test device registration starts only after loadAd has been called, and it runs on
        // its own thread.
        if (testMode) {
            getAdvertisingIdClient();
        }
    }

    private void showLoading() {
        String thongBao = mActivity.getString(R.string.loading_ads);
        mLoadingDialog = LoadingDialog.getInstance(mActivity);

        mLoadingDialog.setThongBao(thongBao);
        mLoadingDialog.show();
    }

    /**
     * The returned object is already loading, and the ad shows itself once loaded.
     */
    public static RewardedVideoFbAds loadRewardedVideoAds(Activity activity, AdsObject adsObject, AdsCallBackForSDK callBackForSDK, boolean testMode){
        return new RewardedVideoFbAds(activity, adsObject, callBackForSDK, testMode);
    }

    /**
     * The dialog is shown and dismissed at once in both branches; when the ad is not yet loaded,
     * setting clickShowed lets a pending load play it from onAdLoaded.
     */
    public void show() {
        showLoading();
        clickShowed = true;

        if (rewardedVideoAd.isAdLoaded()) {
            rewardedVideoAd.show();

            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        } else {
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    }

    private void getAdvertisingIdClient() {

        new Thread(new Runnable() {

            @Override
            public void run() {

                AdvertisingIdClient.Info adInfo = null;
                // If any of the three caught exceptions occurs, adInfo stays null and no test
                // device is added.
                try {
                    adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mActivity);
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (adInfo != null)
                {
                    AdSettings.addTestDevice(adInfo.getId());
                }
            }
        }).start();
    }
}
