package com.DordeRel.Inuyasha;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The game's own package data.
 */
public final class SPackageInfoHelper {
    private Context context;

    public SPackageInfoHelper(Context context) {
        this.context = context;
    }

    /**
     * The manifest's versionCode, or 0 if the package cannot be read.
     */
    public int getVersionCode() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public String getPackageName() {
        return context.getPackageName();
    }
}
