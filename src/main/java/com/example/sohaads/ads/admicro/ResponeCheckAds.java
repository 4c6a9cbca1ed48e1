package com.example.sohaads.ads.admicro;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the admicro check's answer; code 200 means an ad can be shown.
 */
public class ResponeCheckAds {
    @SerializedName("code")
    private int code;

    public int getCode() {
        return code;
    }
}
