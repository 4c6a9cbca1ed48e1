package com.s.plugin.platform.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform framework's plug-in error: a code and a message.
 */
public class SErrorPlatform {
    public final int code;
    public final String message;

    public SErrorPlatform(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static SErrorPlatform getLoginFailure() {
        return new SErrorPlatform(1, "login failure");
    }

    public static SErrorPlatform getLoginCancel() {
        return new SErrorPlatform(2, "login cancelled");
    }

    public static SErrorPlatform getPayFailure() {
        return new SErrorPlatform(3, "pay failure");
    }

    public static SErrorPlatform getPayCancel() {
        return new SErrorPlatform(4, "pay cancelled");
    }

    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(code));
        map.put("message", message);
        return map;
    }
}
