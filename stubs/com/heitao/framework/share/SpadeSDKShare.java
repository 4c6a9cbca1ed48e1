package com.heitao.framework.share;

import com.heitao.framework.SpadeSDKListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the platform framework's share module. No social network is reached: a share of an
 * image file that exists succeeds (code 0, socialId = the platform id), any other fails (code 1).
 */
public class SpadeSDKShare {
    private static SpadeSDKShare instance;
    private SpadeSDKListener listener;

    public static SpadeSDKShare getInstance() {
        if (instance == null) {
            instance = new SpadeSDKShare();
        }
        return instance;
    }

    public void setListener(SpadeSDKListener listener) {
        this.listener = listener;
    }

    public void doShare(Map<String, Object> contents, int platform) {
        Object path = contents.get("imageLocalPath");
        Map<String, String> data = new HashMap<>();
        data.put("socialId", String.valueOf(platform));
        if (path != null && new File(path.toString()).isFile()) {
            listener.onCallBack(0, data);
        } else {
            data.put("msg", "image not found: " + path);
            listener.onCallBack(1, data);
        }
    }
}
