package com.DordeRel.Inuyasha;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.soha.sdk.SohaSDK;
import com.soha.sdk.login.model.SohaLoginResult;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

/**
 * The program's start (an example, not a test). It does the Unity engine's part with Robolectric
 * as the Android host: it starts TrueMainActivity, calls its Unity-facing methods as a game would,
 * runs the main looper between calls, and prints every message that reached Unity. The outside
 * inputs are given as their owners would give them: the account that the Soha SDK's sign-in
 * answers with, and the ad configuration that the Soha SDK caches in the "SF" preferences.
 * Run: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    private static void engineFrame() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void play() throws Exception {
        TrueMainActivity game = Robolectric.buildActivity(TrueMainActivity.class).setup().get();
        SohaSDK.getInstance().signIn(new SohaLoginResult("token-10001", "10001", "p10001", "kagome", "kagome@example.com", "1", "0", ""));
        game.getSharedPreferences("SF", Context.MODE_PRIVATE).edit().putString("PREF_RESPONSE_INIT_DATA",
                "{\"list_cfa\":[{\"code\":\"google_ads\",\"status\":\"production\",\"id_app\":\"app-1\","
                        + "\"id_ads\":{\"rewarded_video\":\"rewarded-1\"}}]}").commit();

        game.SetSDKInit();
        System.out.println("GetMetaData(PLATFORM_ID) = " + game.GetMetaData("PLATFORM_ID"));
        game.GetDevicesInfo("1");
        game.Login();
        engineFrame();
        game.SetRoleInfo("r1", "Kagome", "3", "S3", "4", "0", "100", "1", "", "kagome");
        game.setRoleNameChange("Inuyasha");
        game.SetRoleLvlUp(5);
        game.SetPayInfo("gold_60", "60 Gold", "", "0.99", "1", "1", "Gold", "100", "", "r1", "Inuyasha", "3", "S3", "", "5", "0", "100");
        engineFrame();
        game.showAdvertisement();
        engineFrame();
        game.showAdvertisement();
        engineFrame();
        File screenshot = new File(game.getFilesDir(), "screenshot.png");
        screenshot.createNewFile();
        game.SetShareByPath(screenshot.getPath(), "1");
        game.SetAccountSwitch();
        game.SetAccountExit();
        engineFrame();

        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("Unity <- " + item.msg);
        }
    }
}
