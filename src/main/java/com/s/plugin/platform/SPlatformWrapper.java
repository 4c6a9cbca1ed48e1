/*
 * Adapts the Soha SDK to the shared base platform class. initSDK sets the Vietnamese language, the
 * notification-launch flag and a logout listener that reports an account-switch logout, then
 * reports init success straight away. Login, payment and role events are forwarded to the SDK, and
 * each SDK success, error or cancel is mapped to the matching base-class hook. doLogin depends on
 * the inherited isInitSucceed flag and falls back to initSDK when it is false.
 */
package com.s.plugin.platform;

import android.content.Intent;
import android.widget.Toast;

import com.s.core.common.SLog;
import com.s.plugin.platform.base.SBasePlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;
import com.soha.sdk.LoginCallback;
import com.soha.sdk.LogoutCallback;
import com.soha.sdk.PaymentCallback;
import com.soha.sdk.SohaSDK;
import com.soha.sdk.login.model.SohaLoginResult;
import com.soha.sdk.payment.model.SohaPaymentResult;
import com.sy.platform.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Vietnam 渠道接入
 */
public final class SPlatformWrapper extends SBasePlatform {

    @Override
    protected void initSDK() {
        // Skips only when init was both called and succeeded, so a repeat call after a failed init
        // runs setup again.
        if (isDidCallInitSDK && isInitSucceed) {
            return;
        }
        isDidCallInitSDK = true;
        //设置语言
        SohaSDK.getInstance().setLanguage(this.getActivity(), "vi");
        //判断是否是点击通知打开的app
        boolean clickNoti = getActivity().getIntent().getBooleanExtra("action_notification_game_push", false);
        //初始化sdk
        SohaSDK.getInstance().setClickNoti(clickNoti).init(getActivity(), new LogoutCallback() {
            @Override
            public void onLogout() {
                doAccountSwitchLogoutSuccess();
            }
        });
        // Success is reported as soon as init is called, without waiting for any callback from the
        // SDK.
        doInitSDKSuccess();
    }

    @Override
    public void doLogin() {
        super.doLogin();
        isDidCallLogin = true;
        // If init has not succeeded, this path only runs initSDK and returns, so the SDK login is
        // not started on this call.
        if (!isInitSucceed) {
            initSDK();
            return;
        }
        SLog.i("调用登录");
        SohaSDK.getInstance().login(this.getActivity(), new LoginCallback() {
            @Override
            public void onSuccess(SohaLoginResult sohaLoginResult) {
                // Copies the SDK login fields into string keys and hands them to doLoginVerify.
                Map<String, String> data = new HashMap<>();
                data.put("access_token", sohaLoginResult.getAccessToken());
                data.put("user_id", sohaLoginResult.getUserId());
                data.put("puid", sohaLoginResult.getPuid());
                data.put("username", sohaLoginResult.getUsername());
                data.put("email", sohaLoginResult.getEmail());
                data.put("type_user", sohaLoginResult.getType_user());
                data.put("new_user", sohaLoginResult.getNew_user());
                data.put("avatar", sohaLoginResult.getAvatar());
                doLoginVerify(data);
            }

            @Override
            public void onError() {
                doLoginFailure(SErrorPlatform.getLoginFailure());
            }

            @Override
            public void onCancel() {
                doLoginFailure(SErrorPlatform.getLoginCancel());
            }
        });
    }

    @Override
    public void doAccountSwitch() {
        super.doAccountSwitch();
        // Account switching logs the SDK out; the LogoutCallback registered in initSDK calls
        // doAccountSwitchLogoutSuccess.
        SohaSDK.getInstance().logout(getActivity());
    }

    @Override
    protected void doPay(SPayOrder order) {
        SLog.i("order = " + order);
        String skuData = "";
        try {
            // optString returns an empty string when there is no "sku" key, so a missing sku takes
            // the toast branch below.
            skuData = order.jsonSDK.optString("sku", "");
            SLog.i("pay sku = " + skuData);

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!"".equals(skuData)) {
            SohaSDK.getInstance().pay(getActivity(), new PaymentCallback() {
                @Override
                public void onSuccess(SohaPaymentResult sohaPaymentResult) {
                    doPaySuccess();
                }

                @Override
                public void onError() {
                    doPayFailure(SErrorPlatform.getPayFailure());
                }

                @Override
                public void onCancel() {
                    doPayFailure(SErrorPlatform.getPayCancel());
                }
            });
        } else {
            // This branch calls no pay-failure hook; it only shows a toast.
            Toast.makeText(getActivity(), R.string.s_billing_point_empty, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * 获取平台 识别标识符
     */
    @Override
    public String getPlatformKey() {
        return "vietnam";
    }

    /**
     * 获取平台 SDK 版本号
     */
    @Override
    public String getPlatformSDKVersion() {
        return "3.2.8.3";
    }

    @Override
    public void doExit() {
        super.doExit();
        doGameExit();
    }

    @Override
    public void setRoleInfo(Map<String, String> data) {
        super.setRoleInfo(data);
        // roleInfo is read only after super.setRoleInfo has run, and the level is turned into a
        // string by concatenation.
        SohaSDK.getInstance().logSelectCharacter(getActivity(), roleInfo.zoneId, roleInfo.roleId, roleInfo.roleName,
                roleInfo.roleLevel+"");
    }

    @Override
    public void onRoleLevelUpgrade(int newLevel) {
        super.onRoleLevelUpgrade(newLevel);
        SohaSDK.getInstance().mapUserGame(getActivity(), roleInfo.zoneId, roleInfo.roleId, roleInfo.roleName,
                newLevel + "");

        // The tutorial event fires on every upgrade whose new level is exactly 5.
        if (newLevel == 5) {
            SohaSDK.getInstance().trackingTutorial();
        }
    }

    /**
     * 该渠道没有平台防沉迷功能，直接返回成功
     */
    @Override
    protected void doPlatformAntiAddiction() {
        doAntiAddictionQuerySuccess(2);
    }

    @Override
    public Map<String, String> getCustomRequestParams() {
        Map<String, String> customParams = new HashMap<>();
        // If app_key is absent, an empty appkey is sent.
        customParams.put("appkey", getPlatformSDKParams().optString("app_key", ""));
        return customParams;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The notification flag is read again from each new Intent, so a reused activity still
        // reports notification launches.
        boolean clickNoti = intent.getBooleanExtra("action_notification_game_push", false);
        SohaSDK.getInstance().setClickNoti(clickNoti);
        SohaSDK.getInstance().trackingNotification(intent);
    }
}
