package com.heitao.framework.platform;

import android.content.Intent;

import com.heitao.framework.SpadeSDKListener;
import com.s.plugin.platform.base.SBasePlatform;

import java.util.Map;

/**
 * Stand-in for the platform framework's platform facade: every call goes to the loaded plug-in,
 * and the plug-in's results go to the listener that the game set.
 */
public class SpadeSDKPlatform {
    private static SpadeSDKPlatform instance;
    private SpadeSDKListener listener;
    private SBasePlatform plugin;

    public static SpadeSDKPlatform getInstance() {
        if (instance == null) {
            instance = new SpadeSDKPlatform();
        }
        return instance;
    }

    public void setListener(SpadeSDKListener listener) {
        this.listener = listener;
    }

    public void setPlugin(SBasePlatform plugin) {
        this.plugin = plugin;
    }

    public void callBack(int what, Map<String, String> result) {
        if (listener != null) {
            listener.onCallBack(what, result);
        }
    }

    public boolean isLogined() {
        return plugin != null && plugin.isLogined();
    }

    public void doLogin() {
        plugin.doLogin();
    }

    public void setRoleInfo(Map<String, String> data) {
        plugin.setRoleInfo(data);
    }

    public void doPay(Map<String, String> data) {
        plugin.doPay(data);
    }

    public void onRoleLevelUpgrade(int newLevel) {
        plugin.onRoleLevelUpgrade(newLevel);
    }

    public void onRoleNameUpdate(String roleName) {
        plugin.onRoleNameUpdate(roleName);
    }

    public void doAccountSwitch() {
        plugin.doAccountSwitch();
    }

    public void doExit() {
        plugin.doExit();
    }

    public boolean isFunctionSupported(String name) {
        return plugin.isFunctionSupported(name);
    }

    public void callFunction(String name) {
        plugin.callFunction(name);
    }

    public void onNewIntent(Intent intent) {
        if (plugin != null) {
            plugin.dispatchNewIntent(intent);
        }
    }
}
