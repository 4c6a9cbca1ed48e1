package com.example.sohaads.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the Soha SDK's login result, cached under PREF_LOGIN_RESULT.
 */
public class SohaLoginResult {
    @SerializedName("user_id")
    private String user_id;
    @SerializedName("access_token")
    private String access_token;

    public String getUserId() {
        return user_id;
    }

    public String getAccessToken() {
        return access_token;
    }
}
