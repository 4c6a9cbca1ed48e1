package com.soha.sdk;

import com.soha.sdk.login.model.SohaLoginResult;

/**
 * Stand-in for the Soha SDK's login callback.
 */
public interface LoginCallback {
    void onSuccess(SohaLoginResult sohaLoginResult);

    void onError();

    void onCancel();
}
