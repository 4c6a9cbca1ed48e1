/*
 * Bridges the Unity game and the Spade, Soha and HTProtect SDKs through one lazily created
 * singleton. InitSdk must run first: it stores the activity, registers result listeners for the
 * platform and share SDKs, configures and initialises SpadeSDK, and subscribes one notification
 * listener to three keys. Unity then calls the public methods, and most of them post their SDK
 * call to the Android main looper. Outcomes come back later through the listeners, which pass them
 * to CallUnity as string messages to named GameObjects. The owning activity forwards its lifecycle
 * events through the on* methods to SPluginWrapper.
 */
package com.DordeRel.Inuyasha;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.example.sohaads.SohaAds;
import com.example.sohaads.ads.callback.AdsCallbackForGame;
import com.heitao.framework.SPluginWrapper;
import com.heitao.framework.SpadeSDK;
import com.heitao.framework.SpadeSDKListener;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;
import com.netease.htprotect.HTProtect;
import com.s.core.notification.SNotification;
import com.s.core.notification.SNotificationCenter;
import com.s.core.notification.SNotificationListener;
import com.soha.sdk.SohaSDK;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

public class HeiTaoSdkMgr {
    /**
     * Created lazily by getInstance and held statically, so every caller shares the same object
     * and the activity it stores.
     */
    private static HeiTaoSdkMgr instance;
    // Unity主Activity
    private TrueMainActivity mActivity;
    private String TAG = "Inuyasha";
    private int roleLevel;

    private Context getApplicationContext() {
        return mActivity.getApplicationContext();
    }

    /**
     * The null check and assignment are not synchronised; once the object exists, every call
     * returns that same object.
     */
    public static HeiTaoSdkMgr getInstance() {
        if (instance == null) {
            instance = new HeiTaoSdkMgr();
        }
        return instance;
    }

    /**
     * context must be a TrueMainActivity or the cast throws ClassCastException; the stored
     * activity is later used by the login callback, ShowDashboard and ShowAdvertisement, so those
     * rely on this call having run.
     */
    public void InitSdk(Context context) {
        mActivity = (TrueMainActivity) context;
        // The listener is registered before SpadeSDK init is called further down, so the init
        // result codes 1 and 2 already have a receiver.
        SpadeSDKPlatform.getInstance().setListener(new SpadeSDKListener() {
            @Override
            public void onCallBack(int what, Map<String, String> result) {
                String msg;
                // Each result code maps to a log text and, for most codes, to a Unity message on
                // SDKMgrObject; for example code 5 sends SDK_AccountSwitch with "true" and code 6
                // sends it with "false".
                switch (what) {
                    case 1: {
                        msg = "初始化成功回调";
                        CallUnity("SDKMgrObject", "SDK_InitResult", "true");
                        break;
                    }
                    case 2: {
                        msg = "初始化失败回调";
                        CallUnity("SDKMgrObject", "SDK_InitResult", "false");
                        break;
                    }
                    case 5: {
                        msg = "账号注销成功回调";
                        CallUnity("SDKMgrObject", "SDK_AccountSwitch", "true");
                        break;
                    }
                    case 6: {
                        msg = "帐号切换失败";
                        CallUnity("SDKMgrObject", "SDK_AccountSwitch", "false");
                        break;
                    }
                    case 3: {
                        msg = "登录成功";
                        // Adds PLATFORM_ID, read from the activity's metadata, into the SDK's
                        // result map and then sends the map's toString text; unlike the other
                        // codes this goes to the LoginAccountWin(Clone) object, so that object
                        // must exist in the scene to receive it.
                        result.put("platformId",mActivity.GetMetaData("PLATFORM_ID"));
                        CallUnity("LoginAccountWin(Clone)", "setLoginInfo", result.toString());
                        break;
                    }
                    // Login failure, codes 13 and 14 and any unknown code are only logged; Unity
                    // is not told.
                    case 4: {
                        msg = "登录失败";
                        break;
                    }
                    case 9: {
                        msg = "第三方平台退出，请直接退出游戏";
                        // Codes 9 and 10 both send SDK_GameExit; the argument "immediately" versus
                        // an empty string is what lets Unity tell the two exit paths apart.
                        CallUnity("SDKMgrObject", "SDK_GameExit", "immediately");
                        break;
                    }
                    case 10: {
                        msg = "游戏自己退出，请调起自己的退出框";
                        CallUnity("SDKMgrObject", "SDK_GameExit", "");
                        break;
                    }
                    case 7: {
                        msg = "支付成功回调";
                        CallUnity("SDKMgrObject", "SDK_PaySuccess", "");
                        break;
                    }
                    case 8: {
                        msg = "支付失败回调";
                        CallUnity("SDKMgrObject", "SDK_PayFail", "");
                        break;
                    }
                    case 13: {
                        msg = "防成谜查询成功回调";
                        break;
                    }
                    case 14: {
                        msg = "防成谜查询失败回调";
                        break;
                    }
                    default:
                        msg = null;
                        break;
                }
                // Logs every code, including unknown ones where msg is null; a null result map is
                // logged as null rather than dereferenced.
                Log.d(TAG, "msg:" + msg + "\t result:" + (null != result ? result.toString() : null));
            }
        });

        // Only code 0 is handled; other share codes are ignored without any log.
        SpadeSDKShare.getInstance().setListener(new SpadeSDKListener() {
            @Override
            public void onCallBack(int what, Map<String, String> data) {
                String msg = "";
                if (what == 0) {
                    // 取出分享回调数据中的社交平台ID
                    int socialId = Integer.parseInt(data.get("socialId"));
                    msg = "分享成功，socialId:" + socialId + "\t" + data.toString();
                    Log.d(TAG, msg);
                }
            }
        });

        // Game descriptor passed to SpadeSDK init; the numeric strings are passed through exactly
        // as given.
        Map<String, String> mapInfo = new HashMap<String, String>();
        mapInfo.put("name", "犬夜叉觉醒");
        mapInfo.put("shortName", "qyc");
        mapInfo.put("direction", "0");
        mapInfo.put("marketingArea", "1");
        mapInfo.put("language", "2");

        // 是否打开debug日志
        SpadeSDK.getInstance().setDebug(false);
        // 是否海外版
        SpadeSDK.getInstance().setOverseas(true);
        // SDK(平台)地址
        SpadeSDK.getInstance().setApiURL("http://sdkapi.example/");
        // 初始化SDK
        SpadeSDK.getInstance().init(mActivity, mapInfo);

        // One listener serves all three keys registered below and branches on
        // gameNotification.key; each branch casts userObject to String and sends nothing to Unity
        // when it is null.
        SNotificationListener _listener = new SNotificationListener() {
            @Override
            public void onNotificationReceived(SNotification gameNotification) {
                if ("GET_PHONENUM_SUCCESS".equals(gameNotification.key)) {
                    if (gameNotification.userObject != null) {
                        String phoneNum = (String) gameNotification.userObject;
                        CallUnity("SDKMgrObject", "SDK_GetBindPhoneNum", phoneNum);
                    }
                }
                if ("REGISTER_START".equals(gameNotification.key)) {
                    if (gameNotification.userObject != null) {
                        String userName = (String) gameNotification.userObject;
                        CallUnity("SDKMgrObject", "SDK_RegisterStart", userName);
                    }
                }
                if ("REGISTER_FINISH".equals(gameNotification.key)) {
                    if (gameNotification.userObject != null) {
                        String userName = (String) gameNotification.userObject;
                        CallUnity("SDKMgrObject", "SDK_RegisterFinish", userName);
                    }
                }
            }
        };
        SNotificationCenter.getInstance().add("GET_PHONENUM_SUCCESS", _listener);
        SNotificationCenter.getInstance().add("REGISTER_START", _listener);
        SNotificationCenter.getInstance().add("REGISTER_FINISH", _listener);
    }

    public void Login_Sdk() {
        // Posting to the main looper runs doLogin on the Android UI thread whatever thread Unity
        // calls from; the outcome arrives later as code 3 or 4 in the platform listener.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doLogin();
            }
        });
    }

    public void SetRoleInfo_Sdk(final String _roleId,
                                final String _roleName,
                                final String _zoneId,
                                final String _zoneName,
                                final String _roleLevel,
                                final String _roleVipLevel,
                                final String _balance,
                                final String _isNewRole,
                                final String _partyName) {

        // When not logged in, both the HTProtect report and the SDK report are skipped; this check
        // runs on the calling thread, before anything is posted.
        if (SpadeSDKPlatform.getInstance().isLogined() == false) {
            Log.e(TAG, "未登录状态不能调用setRoleInfo");
            return;
        }
        // 向网易盾上报角色信息
        try {
            // zoneId is parsed as an int only for HTProtect, so "12" gives 12; a non-numeric value
            // throws NumberFormatException, which is caught here, and the SDK report below is
            // still posted.
            HTProtect.setRoleInfo(_roleId, _roleName, "", _zoneName, Integer.parseInt(_zoneId), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Every value stays a string; roleLevel and the rest reach the SDK exactly as
                // Unity sent them.
                Map<String, String> data = new HashMap<String, String>();
                data.put("roleId", _roleId);
                data.put("roleName", _roleName);
                data.put("zoneId", _zoneId);
                data.put("zoneName", _zoneName);
                data.put("partyName", _partyName);
                data.put("roleLevel", _roleLevel);
                data.put("roleVipLevel", _roleVipLevel);
                data.put("balance", _balance);
                data.put("isNewRole", _isNewRole);
                SpadeSDKPlatform.getInstance().setRoleInfo(data);

            }
        });
    }

    /**
     * Parameter names map to the SDK's pay keys, for example _id becomes productId and _roleLvl
     * becomes roleLevel; the outcome comes back as code 7 or 8, which sends SDK_PaySuccess or
     * SDK_PayFail to Unity.
     */
    public void SetPayInfo(final String _id,
                           final String _name,
                           final String _desc,
                           final String _price,
                           final String _count,
                           final String _type,
                           final String _coinName,
                           final String _coinRate,
                           final String _extendInfo,
                           final String _roleId,
                           final String _roleName,
                           final String _zoneId,
                           final String _zoneName,
                           final String _partyName,
                           final String _roleLvl,
                           final String _roleVipLvl,
                           final String _balance
    ) {
        // Returns without any Unity message when not logged in, so the game receives neither a
        // success nor a failure callback for this call.
        if (SpadeSDKPlatform.getInstance().isLogined() == false) {
            Log.e(TAG, "未登录状态不能调用");
            return;
        }
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = new HashMap<String, String>();
                data.put("productId", _id);
                data.put("productName", _name);
                data.put("productDesc", _desc);
                data.put("productPrice", _price);
                data.put("productCount", _count);
                data.put("productType", _type);
                data.put("coinName", _coinName);
                data.put("coinRate", _coinRate);
                data.put("extendInfo", _extendInfo);
                data.put("roleId", _roleId);
                data.put("roleName", _roleName);
                data.put("zoneId", _zoneId);
                data.put("zoneName", _zoneName);
                data.put("partyName", _partyName);
                data.put("roleLevel", _roleLvl);
                data.put("roleVipLevel", _roleVipLvl);
                data.put("balance", _balance);
                SpadeSDKPlatform.getInstance().doPay(data);
            }
        });
    }

    /**
     * Unlike SetRoleInfo_Sdk and SetPayInfo, this does not check the login state before posting.
     */
    public void RoleLvlUpGrade_Sdk(final int _roleLevel) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().onRoleLevelUpgrade(_roleLevel);
            }
        });
    }

    /**
     * The result comes back through codes 5 and 6 of the platform listener as SDK_AccountSwitch.
     */
    public void AccountSwitch() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doAccountSwitch();
            }
        });
    }

    /**
     * Runs on the caller's thread, unlike the posted SDK calls here, and uses the activity stored
     * by InitSdk.
     */
    public void ShowDashboard() {
        Log.i("SohaSDK", "调用Dashboard");
        SohaSDK.getInstance().showDashboard(mActivity);
    }

    public void ShowAdvertisement() {
        Log.i("SohaSDK", "调用视频广告");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Each ad outcome is forwarded to SDKMgrObject with an empty argument; the failure
                // text given to onLoadFailAllAds is only received here and is not sent to Unity.
                AdsCallbackForGame adsCallbackForGame = new AdsCallbackForGame() {
                    @Override
                    public void onRewardedSuccess() {
                        CallUnity("SDKMgrObject", "SDK_AD_RewardedSuccess", "");
                        Log.i("SohaSDK", "SDK_AD_RewardedSuccess");
                    }

                    @Override
                    public void onNotCompleted() {
                        CallUnity("SDKMgrObject", "SDK_AD_NotCompleted", "");
                        Log.i("SohaSDK", "SDK_AD_NotCompleted");
                    }

                    @Override
                    public void onLoadSuccess() {
                        CallUnity("SDKMgrObject", "SDK_AD_LoadSuccess", "");
                        Log.i("SohaSDK", "SDK_AD_LoadSuccess");
                    }

                    @Override
                    public void onLoadFailAllAds(String message) {
                        CallUnity("SDKMgrObject", "SDK_AD_LoadFail", "");
                        Log.i("SohaSDK", "SDK_AD_LoadFail");
                    }
                };
                SohaAds.getInstance().showAdsRewardedVideo(adsCallbackForGame, mActivity);
            }
        });
    }

    /**
     * The SDK answers with code 9 or 10, and both are sent to Unity as SDK_GameExit.
     */
    public void AccountExit() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().doExit();
            }
        });
    }

    public void BindingPhoneNumber() {
        // When the feature is not supported nothing is posted and no message reaches Unity; the
        // next two methods follow the same pattern with their own function keys.
        if (SpadeSDKPlatform.getInstance().isFunctionSupported("bindingPhoneNumber") == true) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SpadeSDKPlatform.getInstance().callFunction("bindingPhoneNumber");
                }
            });
        }
    }

    public void ContractCustomService() {
        if (SpadeSDKPlatform.getInstance().isFunctionSupported("contactCustomerService") == true) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SpadeSDKPlatform.getInstance().callFunction("contactCustomerService");
                }
            });
        }
    }

    public void UpdatePassword() {
        if (SpadeSDKPlatform.getInstance().isFunctionSupported("updatePassword") == true) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    SpadeSDKPlatform.getInstance().callFunction("updatePassword");
                }
            });
        }
    }

    /**
     * Posts the new role name to the SDK without a login check.
     */
    public void RoleNameUpdate(final String _changName) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                SpadeSDKPlatform.getInstance().onRoleNameUpdate(_changName);
            }
        });
    }

    // 根据父Activity的生命周期调用
    protected void onStart() {
        SPluginWrapper.onStart();
    }

    protected void onPause() {
        SPluginWrapper.onPause();
    }

    protected void onResume() {
        SPluginWrapper.onResume();
    }

    protected void onStop() {
        SPluginWrapper.onStop();
    }

    protected void onRestart() {
        SPluginWrapper.onRestart();
    }

    protected void onDestroy() {
        SPluginWrapper.onDestroy();
    }

    protected void onNewIntent(Intent intent) {
        SPluginWrapper.onNewIntent(intent);
    }

    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // 将onActivityResult交给SDK处理
        SPluginWrapper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This forwarder and the two below it are public, while the other lifecycle forwarders are
     * protected and reachable only from this package or from subclasses.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        SPluginWrapper.onConfigurationChanged(newConfig);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        SPluginWrapper.onWindowFocusChanged(hasFocus);
    }

    protected void onSaveInstanceState(Bundle outState) {
        SPluginWrapper.onSaveInstanceState(outState);
    }

    /**
     * Only notifies the SDK wrapper; it does not finish the activity or run any default back
     * handling itself.
     */
    public void onBackPressed() {
        SPluginWrapper.onBackPressed();
    }

    /**
     * Every SDK result passes through here; UnitySendMessage calls the named method on the named
     * GameObject with one string argument, so structured data such as the login map must be
     * encoded as text.
     */
    public void CallUnity(String gameObjectName, String functionName, String _content) {
        UnityPlayer.UnitySendMessage(gameObjectName, functionName, _content);
    }

    public void shareByBitMap(final Bitmap _bitMap) {
        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put("imageData", _bitMap);
    }

    /**
     * _shareType "1" to "6" selects the platform code for doShare, so "4" gives 100 and "6" gives
     * 105; any other value keeps the default 101, the same as "1". A null _shareType throws
     * NullPointerException at the first equals.
     */
    public void shareByPath(final String _path,final String _shareType) {
        Map<String, Object> contents = new HashMap<String, Object>();
        contents.put("imageLocalPath", _path);
        contents.put("title", "犬夜叉");

        int platform = 101;
        if(_shareType.equals("1"))
        {
            platform = 101;
        }
        else if(_shareType.equals("2"))
        {
            platform = 102;
        }
        else if(_shareType.equals("3"))
        {
            platform = 103;
        }
        else if(_shareType.equals("4"))
        {
            platform = 100;
        }
        else if(_shareType.equals("5"))
        {
            platform = 104;
        }
        else if(_shareType.equals("6"))
        {
            platform = 105;
        }
        // platform is reassigned above, so this final copy is what the Runnable can capture;
        // contents is never reassigned and is captured directly.
        final int pf = platform;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Success comes back as code 0 in the share listener registered by InitSdk, which
                // only logs it.
                SpadeSDKShare.getInstance().doShare(contents, pf);
            }
        });

    }


}
