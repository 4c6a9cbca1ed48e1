/*
 * Keeps one shared rewarded-video controller that reads an ordered list of ad networks from the
 * init data stored in preferences, starts the network at the current index, and on each load
 * failure moves on to the next entry until the list runs out. The two show methods load on their
 * first call, and the ad-id variant also reloads after an orientation change; later calls show
 * whichever network was last selected. Admicro outcomes can reach this class through the broadcast
 * receiver or through the callback set on AdsRewardAdmicro. Every outcome goes to the game
 * callback held by CallbackManager, which each show call replaces first. The index, the selected
 * network and the network objects are shared between these calls, so showing relies on loadAds
 * having set them.
 */
package com.example.sohaads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;

import com.example.sohaads.ads.admicro.AdsRewardAdmicro;
import com.example.sohaads.ads.admicro.CheckAdsService;
import com.example.sohaads.ads.admicro.ResponeCheckAds;
import com.example.sohaads.ads.admicro.RetrofitService;
import com.example.sohaads.ads.callback.AdsCallBackForSDK;
import com.example.sohaads.ads.callback.AdsCallbackForGame;
import com.example.sohaads.ads.facebook.RewardedVideoFbAds;
import com.example.sohaads.ads.google.RewardedVideo;
import com.example.sohaads.ads.model.AdsObject;
import com.example.sohaads.ads.model.ResponseInit;
import com.example.sohaads.ads.unity.RewardedUnityAds;
import com.unity3d.ads.UnityAds;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SohaAds implements AdsCallBackForSDK {
    /**
     * Broadcast actions that receiver maps to onRewardedSuccess and onNotCompleted; a sender must
     * use these exact strings.
     */
    public static final String FINISH_ADS_REWARD = "FINISH_ADS_REWARD";
    public static final String FINISH_ADS_NOT_REWARD = "FINISH_ADS_NOT_REWARD";
    /**
     * Compared only with the status of the first list entry, which sets test mode for every
     * network in the list.
     */
    public static final String MODE_TESTING_ADS = "testing";
    public static final String MODE_PRODUCT_ADS = "production";
    /**
     * Network codes from the server list, matched in selectedInitAds and loadNextAds; an entry
     * with any other code starts nothing.
     */
    public static final String TYPE_ADS_ADMICRO = "admicro";
    public static final String TYPE_ADS_GOOGLE = "google_ads";
    public static final String TYPE_ADS_FACEBOOK = "facebook_ads";
    public static final String TYPE_ADS_UNITY = "unity_ads";
    /**
     * Values of select_ads_rewarded that the show methods switch on.
     */
    public static final int ADS_ADMICRO = 1;
    public static final int ADS_GOOGLE = 2;
    public static final int ADS_FACEBOOK = 3;
    public static final int ADS_UNITY = 4;
    /**
     * The admicro entry last checked. Later show calls rebuild the admicro intent from its link.
     */
    private AdsObject admicroAdsObject;

    /**
     * Set by loadAds and passed to every network started afterwards, including those reached
     * through loadNextAds.
     */
    private boolean testMode;

    /**
     * Replaced from preferences on each loadAds when the stored list is non-empty; otherwise the
     * previous list, empty at first, stays.
     */
    private List<AdsObject> mAdsObjectList = new ArrayList<>();
    /**
     * Index into mAdsObjectList of the network in use. Failures increment it, and once it reaches
     * the list size no show call does anything until loadAds starts the list again.
     */
    private int location_of_listAds = 0;
    /**
     * Chooses which network object the show methods use. The Unity, Google and Facebook reset
     * methods set it when loading starts, before any result; admicro sets it only after a
     * successful check.
     */
    private int select_ads_rewarded = ADS_ADMICRO;

    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile SohaAds instance;
    /**
     * True until the first show call; showAdsRewardedVideoWithAdsId sets it again on an
     * orientation change, so that call reloads instead of showing.
     */
    private boolean firstLoad = true;
    /**
     * Ad id passed to paramAds; only showAdsRewardedVideoWithAdsId changes it, so it is "" until
     * that runs.
     */
    private String idAds = "";
    /**
     * Static and starting at -1, which matches no Configuration orientation value, so the first
     * ad-id show call always counts as a change.
     */
    private static int currentOrientation = -1;

    private RewardedVideo mRewardedVideo;

    /**
     * Creation takes no Activity; loadAds supplies one later, and every method that uses mActivity
     * depends on that.
     */
    public static SohaAds getInstance() {
        if (instance == null) {
            synchronized (SohaAds.class) {
                if (instance == null) {
                    instance = new SohaAds();
                }
            }
        }
        return instance;
    }

    /**
     * Activity from the last loadAds; the admicro check, receiver registration and the failure
     * chain in onLoadFailAds all use it rather than the caller's activity.
     */
    private Activity mActivity;
    private RewardedVideoFbAds mRewardedVideoFbAds;

    private RewardedUnityAds mRewardedUnityAds;

    /**
     * Registered on the activity by initAdmicroAds; a null context, intent or action, or any other
     * action, is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context != null && intent != null && intent.getAction() != null) {
                if (intent.getAction().equals(FINISH_ADS_REWARD)) {
                    onRewardedSuccess();
                } else if (intent.getAction().equals(FINISH_ADS_NOT_REWARD)) {
                    onNotCompleted();
                }
            }
        }
    };

    /**
     * Takes the network list from the stored init data, resets the index to zero and starts the
     * first network in the mode given by the first entry's status.
     */
    public void loadAds(Activity activity) {
        this.mActivity = activity;
        // The stored JSON is parsed again for each check; a missing key reads as "", for which
        // Gson returns null, and the current list is kept.
        if (!UtilsAds.isNullOrEmpty(UtilsAds.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class, mActivity))
                && !UtilsAds.isNullOrEmpty(UtilsAds.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class, mActivity).getListCfa())) {
            mAdsObjectList = UtilsAds.getObject("PREF_RESPONSE_INIT_DATA", ResponseInit.Data.class, mActivity).getListCfa();
        }
        // Every load, the first one and a reload after a rotation, starts at the first network.
        location_of_listAds = 0;
        if (!UtilsAds.isNullOrEmpty(mAdsObjectList)) {
            // A status that is neither testing nor production starts nothing and leaves testMode
            // as it was.
            if (mAdsObjectList.get(0).getStatus().equals(MODE_TESTING_ADS)) {
                selectedInitAds(mActivity, mAdsObjectList, true);
                testMode = true;
            } else if (mAdsObjectList.get(0).getStatus().equals(MODE_PRODUCT_ADS)) {
                testMode = false;
                selectedInitAds(mActivity, mAdsObjectList, false);
            }
        }
    }

    /**
     * Starts the network at the current index. An unknown code starts nothing and does not advance
     * to the next entry.
     */
    private void selectedInitAds(Activity activity, List<AdsObject> adsObjectList, boolean testMode) {
        switch (adsObjectList.get(location_of_listAds).getCode()) {
            case TYPE_ADS_ADMICRO:
                initAdmicroAds(adsObjectList.get(location_of_listAds), testMode);
                break;
            case TYPE_ADS_GOOGLE:
                initAdsGoogle(activity, adsObjectList.get(location_of_listAds), testMode);
                break;
            case TYPE_ADS_FACEBOOK:
                initAdsFacebook(activity, adsObjectList.get(location_of_listAds), testMode);
                break;
            case TYPE_ADS_UNITY:
                initUnityAds(activity, adsObjectList.get(location_of_listAds), testMode);
                break;
        }
    }

    /**
     * Registers the receiver, then asks the server whether an admicro ad is available. On a body
     * code of 200 it reports load success, opens the ad straight away and marks admicro selected;
     * a missing body, another code, a null link or a network failure call onLoadFailAds, which
     * advances to the next entry.
     */
    private void initAdmicroAds(AdsObject adsObject, boolean testMode) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(FINISH_ADS_REWARD);
        filter.addAction(FINISH_ADS_NOT_REWARD);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // RECEIVER_NOT_EXPORTED, available from API 33, keeps broadcasts from other apps away
            // from receiver.
            mActivity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mActivity.registerReceiver(receiver, filter);
        }
        CheckAdsService checkAdsService = RetrofitService.create(CheckAdsService.class);
        // Saved before the request so that later show calls reopen this entry's link.
        admicroAdsObject = adsObject;
        checkAdsService.checkAds(UtilsAds.getDeviceIDVCC(mActivity),
                UtilsAds.getAppId(mActivity),
                "Android",
                UtilsAds.getWidthScreen(mActivity),
                UtilsAds.getHeightScreen(mActivity),
                UtilsAds.getUserId(mActivity),
                UtilsAds.getIFA(mActivity),
                mActivity.getPackageName(),
                "0", "0").enqueue(new Callback<ResponeCheckAds>() {
            @Override
            public void onResponse(Call<ResponeCheckAds> call, Response<ResponeCheckAds> response) {
                // The code checked here is the code field of the response body, not the HTTP
                // status.
                if (response.body() != null && response.body().getCode() == 200) {
                    // The game callback and the activity start run on the UI thread whichever
                    // thread delivers the response.
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onLoadSuccess();
                            if (adsObject.getLink_ads() != null) {
                                Intent intent = new Intent(mActivity, AdsRewardAdmicro.class);
                                intent.putExtra(UtilsAds.URL_ADS_ADMICRO, adsObject.getLink_ads());
                                intent.putExtra(UtilsAds.MODE_ADS_ADMICRO, testMode);
                                AdsRewardAdmicro.getInstance().openAds(mActivity, intent);
                                // Selecting admicro only after opening lets later show calls
                                // rebuild the intent from admicroAdsObject.
                                resetAdsAdmicro();
                            } else {
                                onLoadFailAds();
                            }
                        }
                    });
                } else {
                    onLoadFailAds();
                }
            }

            @Override
            public void onFailure(Call<ResponeCheckAds> call, Throwable throwable) {
                onLoadFailAds();
            }
        });
    }

    private void initUnityAds(Activity activity, AdsObject adsObject, boolean testMode) {
        this.resetAdsUnity(activity, adsObject, testMode);
    }

    private void initAdsGoogle(Activity activity, AdsObject adsObject, boolean testMode) {
        this.resetAdsGoogle(activity, adsObject, testMode);
    }

    private void initAdsFacebook(Activity activity, AdsObject adsObject, boolean testMode) {
        this.resetAdsFacebook(activity, adsObject, testMode);
    }

    private void resetAdsUnity(Activity activity, AdsObject adsObject, boolean testMode) {
        // Selection changes before the load result is known, so a show call during loading reaches
        // this object.
        select_ads_rewarded = ADS_UNITY;
        // Only the newest instance listens; the one it replaces would report every event again.
        if (mRewardedUnityAds != null) {
            UnityAds.removeListener(mRewardedUnityAds.iUnityAdsListener);
        }
        mRewardedUnityAds = RewardedUnityAds.loadRewardedVideoAds(activity, this, adsObject, testMode);
    }

    private void resetAdsGoogle(Activity activity, AdsObject adsObject, boolean testMode) {
        select_ads_rewarded = ADS_GOOGLE;
        // The new object replaces the previous Google one; this class keeps no other reference to
        // the old one.
        mRewardedVideo = RewardedVideo.loadRewardedVideoAds(activity, this, adsObject, testMode);
    }

    private void resetAdsFacebook(Activity activity, AdsObject adsObject, boolean testMode) {
        select_ads_rewarded = ADS_FACEBOOK;
        mRewardedVideoFbAds = RewardedVideoFbAds.loadRewardedVideoAds(activity, adsObject, this, testMode);
    }

    /**
     * Admicro is not preloaded here. Only the callback is attached, and the show methods build the
     * intent from admicroAdsObject.
     */
    private void resetAdsAdmicro() {
        select_ads_rewarded = ADS_ADMICRO;
        AdsRewardAdmicro.getInstance().setCallBack(this);
    }

    /**
     * Load quảng cáo tiếp theo trong danh sách.
     */
    @Override
    public void onLoadFailAds() {
       // Continues with mActivity from the last loadAds, so a failure reported after the activity
       // changed still uses the old one.
       loadNextAds(mActivity);
    }

    @Override
    public void onLoadSuccess() {
        Log.d("sohatag", "onLoadSuccess: ");
        // The callback is read when the event arrives, so it reaches whichever game callback the
        // latest show call set.
        AdsCallbackForGame adsCallbackForGame = CallbackManager.getAdsInterstitialCallback();
        if (adsCallbackForGame != null) {
            adsCallbackForGame.onLoadSuccess();
        }
    }

    @Override
    public void onNotCompleted() {
        Log.d("sohatag", "onNotCompleted: ");
        AdsCallbackForGame adsCallbackForGame = CallbackManager.getAdsInterstitialCallback();
        if (adsCallbackForGame != null) {
            adsCallbackForGame.onNotCompleted();
        }
    }

    @Override
    public void onRewardedSuccess() {
        Log.d("sohatag", "onRewardedSuccess: ");
        AdsCallbackForGame adsCallbackForGame = CallbackManager.getAdsInterstitialCallback();
        if (adsCallbackForGame != null) {
            adsCallbackForGame.onRewardedSuccess();
        }
    }

    @Override
    public void onLoadFailAllAds(String message) {
        // Only logs; the game hears of an exhausted list from loadNextAds directly.
        Log.d("sohatag", "onLoadFailAllAds: " + message);
    }

    /**
     * Chuyển sang mạng quảng cáo kế tiếp; báo lỗi cho game khi đã hết danh sách.
     */
    public void loadNextAds(Activity activity) {
        // Example with three entries: failing at index 2 makes the index 3, which is not below 3,
        // so the game gets onLoadFailAllAds(""); the index then stays at 3.
        location_of_listAds = location_of_listAds + 1;
        if (location_of_listAds < mAdsObjectList.size()) {
            switch (mAdsObjectList.get(location_of_listAds).getCode()) {
                case TYPE_ADS_ADMICRO:
                    // As in selectedInitAds: the server check for this entry, then its ad opens.
                    initAdmicroAds(mAdsObjectList.get(location_of_listAds), testMode);
                    break;
                case TYPE_ADS_UNITY:
                    resetAdsUnity(activity, mAdsObjectList.get(location_of_listAds), testMode);
                    break;
                case TYPE_ADS_FACEBOOK:
                    resetAdsFacebook(activity, mAdsObjectList.get(location_of_listAds), testMode);
                    break;
                case TYPE_ADS_GOOGLE:
                    resetAdsGoogle(activity, mAdsObjectList.get(location_of_listAds), testMode);
                    break;
            }
        } else {
            AdsCallbackForGame adsCallbackForGame = CallbackManager.getAdsInterstitialCallback();
            if (adsCallbackForGame != null) {
                adsCallbackForGame.onLoadFailAllAds("");
            }
        }
    }

    /**
     * Tạo chuỗi tham số truy vấn cho quảng cáo.
     */
    public String paramAds(Activity activity) {
        // Uses idAds from the last showAdsRewardedVideoWithAdsId call, or "" if it never ran.
        return UtilsAds.paramAds(activity, idAds);
    }

    /**
     * The first call stores the callback and loads; apart from admicro, which opens its ad once
     * the check succeeds, no ad is shown then. Later calls show the selected network while the
     * index is inside the list; past its end nothing happens and the callback is not replaced.
     */
    public void showAdsRewardedVideo(AdsCallbackForGame adsCallbackForGame, Activity activity) {
        if (firstLoad) {
            firstLoad = false;
            CallbackManager.setAdsInterstitialCallback(adsCallbackForGame);
            getInstance().loadAds(activity);
        } else if (!UtilsAds.isNullOrEmpty(mAdsObjectList) && location_of_listAds < mAdsObjectList.size()) {
            CallbackManager.setAdsInterstitialCallback(adsCallbackForGame);
            switch (select_ads_rewarded) {
                case ADS_ADMICRO:
                    // Rebuilt from admicroAdsObject, the entry of the last admicro check, with the
                    // current testMode.
                    Intent intent = new Intent(activity, AdsRewardAdmicro.class);
                    intent.putExtra(UtilsAds.URL_ADS_ADMICRO, admicroAdsObject.getLink_ads());
                    intent.putExtra(UtilsAds.MODE_ADS_ADMICRO, testMode);
                    AdsRewardAdmicro.getInstance().openAds(activity, intent);
                    break;
                case ADS_UNITY:
                    // Calls show on the object the last reset method created; its readiness is not
                    // checked here.
                    mRewardedUnityAds.show();
                    break;
                case ADS_GOOGLE:
                    mRewardedVideo.show();
                    break;
                case ADS_FACEBOOK:
                    mRewardedVideoFbAds.show();
                    break;
            }
        }
    }

    /**
     * Same flow as showAdsRewardedVideo, plus an orientation check and storing adsId for paramAds.
     */
    public void showAdsRewardedVideoWithAdsId(AdsCallbackForGame adsCallbackForGame, Activity activity, String adsId) {
        // Nạp lại quảng cáo khi hướng màn hình thay đổi
        int newOrientation = activity.getResources().getConfiguration().orientation;
        // Example: first call in portrait compares 1 with -1 and reloads; a later portrait call
        // shows; a turn to landscape gives 2, not 1, and reloads again.
        if (newOrientation != currentOrientation) {
            firstLoad = true;
        }
        currentOrientation = newOrientation;
        // Stored before loading so that paramAds built during this load already carries the new
        // id.
        this.idAds = adsId;
        if (firstLoad) {
            firstLoad = false;
            CallbackManager.setAdsInterstitialCallback(adsCallbackForGame);
            getInstance().loadAds(activity);
        } else if (!UtilsAds.isNullOrEmpty(mAdsObjectList) && location_of_listAds < mAdsObjectList.size()) {
            CallbackManager.setAdsInterstitialCallback(adsCallbackForGame);
            switch (select_ads_rewarded) {
                case ADS_ADMICRO:
                    Intent intent = new Intent(activity, AdsRewardAdmicro.class);
                    intent.putExtra(UtilsAds.URL_ADS_ADMICRO, admicroAdsObject.getLink_ads());
                    intent.putExtra(UtilsAds.MODE_ADS_ADMICRO, testMode);
                    AdsRewardAdmicro.getInstance().openAds(activity, intent);
                    break;
                case ADS_UNITY:
                    mRewardedUnityAds.show();
                    break;
                case ADS_GOOGLE:
                    mRewardedVideo.show();
                    break;
                case ADS_FACEBOOK:
                    mRewardedVideoFbAds.show();
                    break;
            }
        }
    }
}
