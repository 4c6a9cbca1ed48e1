/*
 * Base for the game's Robolectric tests. Before each test it resets static state of the SDK
 * classes by reflection, then builds TrueMainActivity through its start lifecycle and keeps both
 * the controller and the activity for subclasses. The helpers drain the main looper and read
 * ShadowLog entries, which is how tests observe what reached Unity and the SDKs. logIn stages a
 * fixed SohaSDK account before calling Login.
 */
package com.DordeRel.Inuyasha;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import com.example.sohaads.SohaAds;
import com.example.sohaads.ads.admicro.AdsRewardAdmicro;
import com.example.sohaads.ads.loading.LoadingDialog;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.heitao.framework.share.SpadeSDKShare;
import com.s.core.notification.SNotificationCenter;
import com.soha.sdk.SohaSDK;
import com.soha.sdk.login.model.SohaLoginResult;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** Starts the game as the engine does, with the singletons of earlier tests cleared. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    /**
     * Kept so tests can drive later lifecycle steps, such as new intents, pause, stop and destroy,
     * on the same activity.
     */
    protected ActivityController<TrueMainActivity> controller;
    protected TrueMainActivity activity;

    @Before
    public void startGame() throws Exception {
        // CallbackManager is looked up by name, so if that class is absent, setup fails with
        // ClassNotFoundException.
        for (Class<?> type : new Class<?>[]{HeiTaoSdkMgr.class, SohaAds.class, LoadingDialog.class,
                AdsRewardAdmicro.class, Class.forName("com.example.sohaads.CallbackManager"), SohaSDK.class,
                SpadeSDKPlatform.class, SpadeSDKShare.class, SNotificationCenter.class, UnityAds.class,
                FileProvider.class}) {
            for (Field field : type.getDeclaredFields()) {
                // Only static reference fields are reset; primitive statics keep what an earlier
                // test left, which is why currentOrientation is written separately below.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(null);
                // Maps and collections are emptied in place so final registries stay the same
                // object. Other non-final references are nulled, so a lazy singleton such as
                // AdsRewardAdmicro.instance is created anew. Final fields of other types are left
                // untouched.
                if (value instanceof Map) {
                    ((Map<?, ?>) value).clear();
                } else if (value instanceof Collection) {
                    ((Collection<?>) value).clear();
                } else if (!Modifier.isFinal(field.getModifiers())) {
                    field.set(null, null);
                }
            }
        }
        // currentOrientation is an int that the loop skips, so -1 is restored here by name.
        Field orientation = SohaAds.class.getDeclaredField("currentOrientation");
        orientation.setAccessible(true);
        orientation.setInt(null, -1);
        // Robolectric's setup() runs create, start, postCreate, resume and visible, so each test
        // starts with a resumed activity.
        controller = Robolectric.buildActivity(TrueMainActivity.class).setup();
        activity = controller.get();
    }

    /**
     * Runs the tasks waiting on the main looper so callbacks posted by the SDKs have run before
     * assertions.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Message texts for the tag in logging order; empty when nothing was logged.
     */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Every message that reached Unity, as gameObject.method(text). */
    protected static List<String> unity() {
        return logs(UnityPlayer.TAG);
    }

    /** The text of the last message to Unity's method, or null if none reached it. */
    protected static String sent(String method) {
        // Scanning continues past a match so the last one wins; "SDKMgrObject.SDK_PayFail()"
        // yields "" and no match yields null, so tests can tell an empty message from none.
        String text = null;
        for (String message : unity()) {
            if (message.contains("." + method + "(")) {
                // Takes everything between the first '(' and the final character, so parentheses
                // inside the text survive.
                text = message.substring(message.indexOf('(') + 1, message.length() - 1);
            }
        }
        return text;
    }

    protected void logIn() {
        // The sign-in is staged first so Login completes with account u1 and token1; idle then
        // lets the posted result reach Unity.
        SohaSDK.getInstance().signIn(new SohaLoginResult("token1", "u1", "p1", "kagome", "k@example.com", "1", "0", ""));
        activity.Login();
        idle();
    }
}
