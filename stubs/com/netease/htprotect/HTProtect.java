package com.netease.htprotect;

import android.util.Log;

/**
 * Stand-in for the HTProtect anti-cheat SDK: setRoleInfo logs what it was given under the tag
 * "HTProtect".
 */
public class HTProtect {
    public static final String TAG = "HTProtect";

    public static void setRoleInfo(String roleId, String roleName, String roleAccount, String serverName,
                                   int serverId, String gameJson) {
        Log.i(TAG, "setRoleInfo " + roleId + " " + roleName + " " + serverName + " " + serverId);
    }
}
