/*
 * Loads and plays one Unity Ads rewarded-video placement and turns the SDK's listener events into
 * AdsCallBackForSDK calls. The constructor initializes the SDK with the record's app id, registers
 * the listener, sets clickShowed and opens the loading dialog, so the first ad plays as soon as
 * onUnityAdsReady fires. show() sets clickShowed again and plays at once if the placement is
 * ready; otherwise it leaves the dialog up and the ready callback plays the ad. The listener and
 * show() share clickShowed and loadingDialog.
 */
package com.example.sohaads.ads.unity;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.example.sohaads.R;
import com.example.sohaads.ads.callback.AdsCallBackForSDK;
import com.example.sohaads.ads.loading.LoadingDialog;
import com.example.sohaads.ads.model.AdsObject;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

public class RewardedUnityAds {
    private static final String TAG = RewardedUnityAds.class.getSimpleName();
    private LoadingDialog loadingDialog;
    /**
     * True while a request to play is waiting. onUnityAdsReady reads it and clears it after
     * showing, and onUnityAdsStart also clears it.
     */
    private Boolean clickShowed = false;
    private Activity mActivity;
    private boolean testMode;
    private String placementId;
    private AdsCallBackForSDK mAdsCallback;

    public IUnityAdsListener iUnityAdsListener = new IUnityAdsListener() {
        @Override
        public void onUnityAdsReady(String placement) {
            // Unity Ads tells every listener of every placement; only this ad's placement counts.
            if (!placement.equals(placementId)) {
                return;
            }
            mAdsCallback.onLoadSuccess();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Show right away if the user already asked for the ad while it was loading
            if (clickShowed) {
                UnityAds.show(mActivity, placement);
                clickShowed =false;
            }
        }

        @Override
        public void onUnityAdsStart(String placement) {
            if (!placement.equals(placementId)) {
                return;
            }
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            // Clearing here stops a later ready event for this placement from replaying the ad on
            // its own.
            clickShowed =false;
            if (testMode){
                Toast.makeText(mActivity,mActivity.getString(R.string.test_mode)+" Unity", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
            if (!placement.equals(placementId)) {
                return;
            }
            // Only COMPLETED gives the reward. SKIPPED and ERROR both report onNotCompleted, and
            // any other state sends no callback.
            if (finishState == UnityAds.FinishState.COMPLETED) {
                mAdsCallback.onRewardedSuccess();
            } else if (finishState == UnityAds.FinishState.SKIPPED) {
                mAdsCallback.onNotCompleted();
            } else if (finishState == UnityAds.FinishState.ERROR) {
                mAdsCallback.onNotCompleted();
            }
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.d(TAG, "onUnityAdsError: " + message);
            mAdsCallback.onLoadFailAds();
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
        }
    };

    public RewardedUnityAds(Activity activity, AdsObject adsObject, boolean testmode, AdsCallBackForSDK callback) {
        mActivity = activity;
        // The placement comes from the rewarded_video id, and the listener compares every event
        // against it.
        placementId = adsObject.getId_ads().getRewarded_video();
        UnityAds.initialize(activity, adsObject.getId_app(), testmode);
        loadAds(placementId);
        // Setting this in the constructor means the ad plays as soon as it is ready, without a
        // call to show().
        clickShowed = true;
        testMode = testmode;
        showLoading();
        mAdsCallback = callback;
    }

    private void loadAds(String placementId) {
        UnityAds.isReady(placementId);
        UnityAds.addListener(iUnityAdsListener);
    }

    /**
     * When the placement is not ready yet, the dialog stays open and onUnityAdsReady plays the ad
     * later.
     */
    public void show() {
        clickShowed = true;
        showLoading();
        if (UnityAds.isReady(placementId)) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            UnityAds.show(mActivity, placementId);
        }
    }


    public static RewardedUnityAds loadRewardedVideoAds(Activity activity, AdsCallBackForSDK callback, AdsObject adsObject, boolean testMode) {
        return new RewardedUnityAds(activity, adsObject, testMode, callback);
    }

    /**
     * loadingDialog is taken from LoadingDialog.getInstance on each call, so the listener always
     * dismisses the dialog that was opened last.
     */
    private void showLoading() {
        String thongbao = mActivity.getString(R.string.loading_ads);
        loadingDialog = LoadingDialog.getInstance(mActivity);
        loadingDialog.setThongBao(thongbao);
        loadingDialog.show();
    }

}
