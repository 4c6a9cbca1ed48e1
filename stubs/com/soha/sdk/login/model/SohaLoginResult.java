package com.soha.sdk.login.model;

/**
 * Stand-in for the Soha SDK's login result: the signed-in account.
 */
public class SohaLoginResult {
    private final String accessToken;
    private final String userId;
    private final String puid;
    private final String username;
    private final String email;
    private final String type_user;
    private final String new_user;
    private final String avatar;

    public SohaLoginResult(String accessToken, String userId, String puid, String username, String email,
                           String type_user, String new_user, String avatar) {
        this.accessToken = accessToken;
        this.userId = userId;
        this.puid = puid;
        this.username = username;
        this.email = email;
        this.type_user = type_user;
        this.new_user = new_user;
        this.avatar = avatar;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getUserId() {
        return userId;
    }

    public String getPuid() {
        return puid;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getType_user() {
        return type_user;
    }

    public String getNew_user() {
        return new_user;
    }

    public String getAvatar() {
        return avatar;
    }
}
