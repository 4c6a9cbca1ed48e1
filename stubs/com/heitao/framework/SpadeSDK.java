package com.heitao.framework;

import android.app.Activity;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.s.plugin.platform.base.SBasePlatform;

import java.util.Map;

/**
 * Stand-in for the sign-in and pay platform framework's entry point. init loads the platform
 * plug-in com.s.plugin.platform.SPlatformWrapper by name, hands it to SpadeSDKPlatform and runs its
 * initSDK; a plug-in that cannot be loaded reports init failure (code 2). There is no platform
 * server here, so the debug, overseas and API address settings are accepted and not used.
 */
public class SpadeSDK {
    public static final String PLUGIN_CLASS = "com.s.plugin.platform.SPlatformWrapper";
    private static SpadeSDK instance;

    public static SpadeSDK getInstance() {
        if (instance == null) {
            instance = new SpadeSDK();
        }
        return instance;
    }

    public void setDebug(boolean debug) {
    }

    public void setOverseas(boolean overseas) {
    }

    public void setApiURL(String url) {
    }

    public void init(Activity activity, Map<String, String> gameInfo) {
        SBasePlatform plugin;
        try {
            plugin = (SBasePlatform) Class.forName(PLUGIN_CLASS).newInstance();
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
            SpadeSDKPlatform.getInstance().callBack(2, null);
            return;
        }
        SpadeSDKPlatform.getInstance().setPlugin(plugin);
        plugin.init(activity);
    }
}
