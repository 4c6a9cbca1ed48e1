package com.example.sohaads.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Soha SDK's init settings, cached under PREF_INIT_MODEL.
 */
public class InitModel {
    @SerializedName("app_id")
    private String app_id;

    public String getAppId() {
        return app_id;
    }
}
