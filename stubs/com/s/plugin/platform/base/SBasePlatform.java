package com.s.plugin.platform.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.plugin.platform.entity.SErrorPlatform;
import com.s.plugin.platform.entity.SPayOrder;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform framework's plug-in base class. The do* results go to the game's
 * listener as the codes it reads: 1 init success, 3 login success, 4 login failure, 5 account
 * switch logout, 7 pay success, 8 pay failure, 10 game exit, 13 anti-addiction query success.
 * There is no platform server: the login verification takes the channel's login data as verified
 * and hands on a mutable copy of it, then runs the anti-addiction query.
 */
public abstract class SBasePlatform {
    protected boolean isDidCallInitSDK;
    protected boolean isInitSucceed;
    protected boolean isDidCallLogin;
    protected final RoleInfo roleInfo = new RoleInfo();
    private Activity activity;
    private boolean logined;

    /** The role that the game reported last. */
    public static class RoleInfo {
        public String zoneId;
        public String roleId;
        public String roleName;
        public String roleLevel;
    }

    /** Called by the framework once the plug-in is loaded. */
    public final void init(Activity activity) {
        this.activity = activity;
        initSDK();
    }

    protected abstract void initSDK();

    protected abstract void doPay(SPayOrder order);

    protected abstract void doPlatformAntiAddiction();

    public abstract String getPlatformKey();

    public abstract String getPlatformSDKVersion();

    public abstract Map<String, String> getCustomRequestParams();

    public Activity getActivity() {
        return activity;
    }

    public boolean isLogined() {
        return logined;
    }

    public void doLogin() {
    }

    public void doAccountSwitch() {
    }

    public void doExit() {
    }

    public boolean isFunctionSupported(String name) {
        return false;
    }

    public void callFunction(String name) {
    }

    /** The order carries the game's pay data and, in jsonSDK, the channel's sku (the product id). */
    public final void doPay(Map<String, String> data) {
        doPay(new SPayOrder(data));
    }

    /** Called by the framework with each new intent of the game's activity. */
    public final void dispatchNewIntent(Intent intent) {
        onNewIntent(intent);
    }

    protected void onNewIntent(Intent intent) {
    }

    public void setRoleInfo(Map<String, String> data) {
        roleInfo.zoneId = data.get("zoneId");
        roleInfo.roleId = data.get("roleId");
        roleInfo.roleName = data.get("roleName");
        roleInfo.roleLevel = data.get("roleLevel");
    }

    public void onRoleLevelUpgrade(int newLevel) {
        roleInfo.roleLevel = String.valueOf(newLevel);
    }

    public void onRoleNameUpdate(String roleName) {
        roleInfo.roleName = roleName;
    }

    /** The application's manifest meta-data, each value as text. */
    public JSONObject getPlatformSDKParams() {
        JSONObject params = new JSONObject();
        try {
            Bundle metaData = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                for (String key : metaData.keySet()) {
                    params.put(key, String.valueOf(metaData.get(key)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    protected void doInitSDKSuccess() {
        isInitSucceed = true;
        report(1, null);
    }

    protected void doLoginVerify(Map<String, String> data) {
        logined = true;
        report(3, new HashMap<>(data));
        doPlatformAntiAddiction();
    }

    protected void doLoginFailure(SErrorPlatform error) {
        report(4, error.toMap());
    }

    protected void doAccountSwitchLogoutSuccess() {
        logined = false;
        report(5, null);
    }

    protected void doPaySuccess() {
        report(7, null);
    }

    protected void doPayFailure(SErrorPlatform error) {
        report(8, error.toMap());
    }

    protected void doGameExit() {
        report(10, null);
    }

    protected void doAntiAddictionQuerySuccess(int status) {
        Map<String, String> result = new HashMap<>();
        result.put("status", String.valueOf(status));
        report(13, result);
    }

    private void report(int what, Map<String, String> result) {
        SpadeSDKPlatform.getInstance().callBack(what, result);
    }
}
