package com.soha.sdk;

/**
 * Stand-in for the Soha SDK's logout callback.
 */
public interface LogoutCallback {
    void onLogout();
}
