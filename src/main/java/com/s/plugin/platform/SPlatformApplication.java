/*
 * Extends the Soha SDK application class, adding nothing beyond the inherited startup.
 */
package com.s.plugin.platform;

import com.soha.sdk.SohaApplication;

/**
 * Vietnam 初始化sdk
 */
public class SPlatformApplication extends SohaApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
