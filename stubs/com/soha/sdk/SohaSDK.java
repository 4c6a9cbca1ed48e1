package com.soha.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.soha.sdk.login.model.SohaLoginResult;
import com.soha.sdk.payment.model.SohaPaymentResult;

/**
 * Stand-in for the Soha sign-in, pay and tracking SDK; no Soha server or screen is reached.
 * It is signed out until a caller's own signIn gives it an account: login then answers onSuccess
 * with that account, otherwise onCancel. pay answers unpaid (onError) unless a caller's own
 * setPaid(true) says otherwise. logout signs out and calls the LogoutCallback given to init.
 * Answers are posted to the main looper, as the SDK answers from its own screens. The tracking
 * calls and the dashboard log what they were given under the tag "SohaSDK".
 */
public class SohaSDK {
    public static final String TAG = "SohaSDK";
    private static SohaSDK instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private SohaLoginResult account;
    private boolean paid;
    private boolean clickNoti;
    private LogoutCallback logoutCallback;

    public static SohaSDK getInstance() {
        if (instance == null) {
            instance = new SohaSDK();
        }
        return instance;
    }

    /** The account that the next login answers with; null signs out. */
    public void signIn(SohaLoginResult account) {
        this.account = account;
    }

    /** Whether the next payments are made. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void setLanguage(Activity activity, String language) {
        Log.i(TAG, "setLanguage " + language);
    }

    public SohaSDK setClickNoti(boolean clickNoti) {
        this.clickNoti = clickNoti;
        return this;
    }

    public void init(Activity activity, LogoutCallback logoutCallback) {
        this.logoutCallback = logoutCallback;
        Log.i(TAG, "init clickNoti=" + clickNoti);
    }

    public void login(Activity activity, final LoginCallback callback) {
        final SohaLoginResult signedIn = account;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn != null) {
                    callback.onSuccess(signedIn);
                } else {
                    callback.onCancel();
                }
            }
        });
    }

    public void logout(Activity activity) {
        account = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                logoutCallback.onLogout();
            }
        });
    }

    public void pay(Activity activity, final PaymentCallback callback) {
        final boolean done = paid;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (done) {
                    callback.onSuccess(new SohaPaymentResult());
                } else {
                    callback.onError();
                }
            }
        });
    }

    public void logSelectCharacter(Activity activity, String areaId, String roleId, String roleName, String level) {
        Log.i(TAG, "logSelectCharacter " + areaId + " " + roleId + " " + roleName + " " + level);
    }

    public void mapUserGame(Activity activity, String areaId, String roleId, String roleName, String level) {
        Log.i(TAG, "mapUserGame " + areaId + " " + roleId + " " + roleName + " " + level);
    }

    public void trackingTutorial() {
        Log.i(TAG, "trackingTutorial");
    }

    public void trackingNotification(Intent intent) {
        Log.i(TAG, "trackingNotification clickNoti=" + clickNoti);
    }

    public void showDashboard(Activity activity) {
        Log.i(TAG, "showDashboard");
    }
}
