package com.example.sohaads.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the player's role in the game, cached by the Soha SDK under PREF_USER_GAME_INFO.
 */
public class UserGameInfo {
    @SerializedName("area_id")
    private String area_id;
    @SerializedName("role_id")
    private String role_id;
    @SerializedName("role_name")
    private String role_name;
    @SerializedName("role_level")
    private String role_level;

    public String getAreaId() {
        return area_id;
    }

    public String getRoleId() {
        return role_id;
    }

    public String getRoleName() {
        return role_name;
    }

    public String getRoleLevel() {
        return role_level;
    }
}
