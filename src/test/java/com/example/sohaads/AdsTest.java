/*
 * Robolectric tests of the rewarded-ad flow. Each test writes an ad list as JSON into the "SF"
 * shared preferences, then starts a show through the activity's showAdvertisement or through
 * SohaAds. It then runs the main looper with idle() and compares the SDK_AD_ messages that reached
 * Unity, in order. In the ad networks used here, an empty id fails to load and any other id loads
 * and plays to the end. Admicro entries first send a check request to a MockWebServer, whose
 * address reaches RetrofitService through a system property.
 */
package com.example.sohaads;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.webkit.WebView;
import android.widget.TextView;

import com.DordeRel.Inuyasha.GameTestBase;
import com.DordeRel.Inuyasha.TrueMainActivity;
import com.example.sohaads.ads.admicro.AdsRewardAdmicro;
import com.example.sohaads.ads.admicro.RetrofitService;
import com.example.sohaads.ads.callback.AdsCallbackForGame;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

public class AdsTest extends GameTestBase {
    /**
     * Started only by showWithAdmicroCheck; tests without an admicro entry never open a port.
     */
    private final MockWebServer server = new MockWebServer();

    @After
    public void stopServer() throws Exception {
        // The property holds this test's server address, which is dead after shutdown, so it must
        // not leak into the next test.
        System.clearProperty(RetrofitService.URL_PROPERTY);
        server.shutdown();
    }

    private void cache(String key, String json) {
        // commit() writes synchronously, so the value is stored before the show reads it.
        activity.getSharedPreferences("SF", Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }

    private void cacheAds(String... entries) {
        // The entries keep the order given, and the tests show that networks are tried in that
        // order; for example, a failed google entry is followed by the admicro entry after it.
        cache(UtilsAds.PREF_RESPONSE_INIT_DATA, "{\"list_cfa\":[" + String.join(",", entries) + "]}");
    }

    /**
     * The id goes into id_ads.rewarded_video; an empty id makes the google and facebook loads
     * fail, which the all-fail test relies on.
     */
    private static String ad(String code, String status, String id) {
        return "{\"code\":\"" + code + "\",\"status\":\"" + status + "\",\"id_app\":\"app1\","
                + "\"link_ads\":\"https://ads.example/v\",\"id_ads\":{\"rewarded_video\":\"" + id + "\"}}";
    }

    /** The ad messages that reached Unity, without the SDK_AD_ prefix. */
    private static List<String> ads() {
        List<String> ads = new ArrayList<>();
        for (String message : unity()) {
            if (message.contains(".SDK_AD_")) {
                // Skips the 7 characters of "SDK_AD_" and stops before the first '(', so a message
                // "Game.SDK_AD_LoadFail()" gives "LoadFail".
                ads.add(message.substring(message.indexOf("SDK_AD_") + 7, message.indexOf('(')));
            }
        }
        return ads;
    }

    private String testToast(String network) {
        // The toast that a "testing" entry shows, for example the test_mode text, a space, then
        // "Google".
        return activity.getString(R.string.test_mode) + " " + network;
    }

    /** The admicro check runs on the server: answer it, then wait until its answer is handled. */
    private void showWithAdmicroCheck(int code) throws Exception {
        // The body repeats the status; the tests show that 200 passes the check and 500 moves on
        // to the next entry.
        server.enqueue(new MockResponse().setResponseCode(code).setBody("{\"code\":" + code + "}"));
        server.start();
        System.setProperty(RetrofitService.URL_PROPERTY, server.url("/").toString());
        activity.showAdvertisement();
        idle();
        // The request must reach /check_ads with the game's package name among its parameters.
        String path = server.takeRequest(5, TimeUnit.SECONDS).getPath();
        assertTrue(path, path.startsWith("/check_ads?") && path.contains("package_name=com.DordeRel.Inuyasha"));
        // The check answer is handled asynchronously, so this polls up to 500 times at 10 ms
        // (about 5 s) and runs the looper each time. It stops at the first ad message, so later
        // messages may still be queued.
        for (int i = 0; i < 500 && ads().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    private void rotate(ActivityController<?> screen, int orientation) {
        // Copies the current configuration so that only the orientation differs.
        Configuration rotated = new Configuration(screen.get().getResources().getConfiguration());
        rotated.orientation = orientation;
        screen.configurationChange(rotated);
    }

    private AdsRewardAdmicro openedAdmicroScreen() {
        // Takes the intent that the show started and runs the admicro screen through setup, as the
        // system would; each call consumes one started intent.
        return Robolectric.buildActivity(AdsRewardAdmicro.class, shadowOf(activity).getNextStartedActivity()).setup().get();
    }

    @Test
    public void googleAdLoadsAndPlaysOnTheFirstCallAndTheNextCallShowsThePreloadedOne() {
        cacheAds(ad("google_ads", "testing", "unit1"));
        activity.showAdvertisement();
        idle();
        // Load and play, then a second LoadSuccess for the ad loaded in advance for the next call.
        assertEquals(asList("LoadSuccess", "RewardedSuccess", "LoadSuccess"), ads());
        TextView text = ShadowDialog.getLatestDialog().findViewById(R.id.txtThongBao);
        assertEquals(activity.getString(R.string.loading_ads), text.getText().toString());
        assertEquals(testToast("Google"), ShadowToast.getTextOfLatestToast());
        activity.showAdvertisement();
        idle();
        // The second call plays the ad loaded in advance and then loads another.
        assertEquals(asList("LoadSuccess", "RewardedSuccess", "LoadSuccess", "RewardedSuccess", "LoadSuccess"), ads());
    }

    @Test
    public void facebookAdLoadsAndPlaysWithoutTestToastInProduction() {
        cacheAds(ad("facebook_ads", "production", "placement1"));
        activity.showAdvertisement();
        idle();
        assertEquals(asList("LoadSuccess", "RewardedSuccess", "LoadSuccess"), ads());
        // A "production" entry shows no test-mode toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unityAdLoadsAndPlaysAndHearsOnlyItsOwnPlacement() {
        cacheAds(ad("unity_ads", "testing", "rewardedVideo"));
        activity.showAdvertisement();
        // Asking about another placement must add no messages: the list stays at one load and one
        // reward.
        UnityAds.isReady("interstitial");
        idle();
        assertEquals(asList("LoadSuccess", "RewardedSuccess"), ads());
        assertEquals(testToast("Unity"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyNetworkFailingTellsTheGameOnceAndARotationTriesTheListAgain() {
        // All three ids are empty, so every network fails in turn.
        cacheAds(ad("google_ads", "testing", ""), ad("facebook_ads", "testing", ""), ad("unity_ads", "testing", ""));
        activity.showAdvertisement();
        idle();
        // The game hears a single LoadFail, not one per network.
        assertEquals(asList("LoadFail"), ads());
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        // After the rotation the same list is tried from the start, which gives a second LoadFail.
        SohaAds.getInstance().showAdsRewardedVideoWithAdsId(CallbackManager.getAdsInterstitialCallback(), activity, "ad1");
        idle();
        assertEquals(asList("LoadFail", "LoadFail"), ads());
    }

    @Test
    public void aStatusNeitherTestingNorProductionLoadsNothing() {
        // Only "testing" and "production" load; any other status sends nothing, not even LoadFail.
        cacheAds(ad("google_ads", "paused", "unit1"));
        activity.showAdvertisement();
        idle();
        assertTrue(ads().isEmpty());
    }

    @Test
    public void admicroOpensAfterAPassedCheckAndReportsTheEndOrAnEarlyClose() throws Exception {
        cacheAds(ad("admicro", "testing", ""));
        showWithAdmicroCheck(200);
        AdsRewardAdmicro screen = openedAdmicroScreen();
        WebView web = (WebView) shadowOf(screen).getContentView();
        // The page URL is the entry's link_ads with paramAds appended.
        assertEquals("https://ads.example/v" + SohaAds.getInstance().paramAds(activity), shadowOf(web).getLastLoadedUrl());
        assertEquals(testToast("Admicro"), ShadowToast.getTextOfLatestToast());
        Object page = shadowOf(web).getJavascriptInterface("Android");
        Method finishAds = page.getClass().getMethod("finishAds");
        finishAds.setAccessible(true);
        // Calls the page's "Android" bridge as the ad page would when the video ends.
        finishAds.invoke(page);
        idle();
        assertTrue(screen.isFinishing());
        assertEquals(asList("LoadSuccess", "RewardedSuccess"), ads());
        activity.showAdvertisement();
        idle();
        // Closing the screen with back before the end reports NotCompleted instead of a reward.
        openedAdmicroScreen().onBackPressed();
        idle();
        assertEquals(asList("LoadSuccess", "RewardedSuccess", "NotCompleted"), ads());
    }

    @Test
    public void aFailedAdmicroCheckMovesOnToTheNextNetwork() throws Exception {
        cacheAds(ad("admicro", "production", ""), ad("google_ads", "production", "unit1"));
        showWithAdmicroCheck(500);
        // The wait stopped at google's LoadSuccess, so this runs its queued reward and the next
        // load.
        idle();
        assertEquals(asList("LoadSuccess", "RewardedSuccess", "LoadSuccess"), ads());
    }

    @Test
    public void anAdmicroEntryReachedAfterAFailedNetworkIsCheckedAndOpened() throws Exception {
        cacheAds(ad("google_ads", "production", ""), ad("admicro", "production", ""));
        showWithAdmicroCheck(200);
        openedAdmicroScreen().onBackPressed();
        idle();
        // The failed google load is not reported, because another entry remains; only admicro's
        // load and the early close reach the game.
        assertEquals(asList("LoadSuccess", "NotCompleted"), ads());
    }

    @Test
    public void anAdmicroPageThatFailsToLoadMovesOnToTheNextNetwork() throws Exception {
        cacheAds(ad("admicro", "production", ""), ad("google_ads", "production", "unit1"));
        showWithAdmicroCheck(200);
        WebView web = (WebView) shadowOf(openedAdmicroScreen()).getContentView();
        // A page error (-2, the WebViewClient host lookup code) after admicro's LoadSuccess moves
        // on to google, which loads, plays and loads again.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", "https://ads.example/v");
        idle();
        assertEquals(asList("LoadSuccess", "LoadSuccess", "RewardedSuccess", "LoadSuccess"), ads());
    }

    @Test
    public void adsIdCallLoadsAgainAfterARotationAndPutsTheIdIntoTheParameters() throws Exception {
        cacheAds(ad("google_ads", "production", "unit1"));
        final List<String> rewards = new ArrayList<>();
        AdsCallbackForGame game = new AdsCallbackForGame() {
            public void onRewardedSuccess() { rewards.add("reward"); }
            public void onNotCompleted() { }
            public void onLoadSuccess() { }
            public void onLoadFailAllAds(String message) { }
        };
        SohaAds ads = SohaAds.getInstance();
        // Reads the private ad object so the test can tell whether a call reused it or made a new
        // one.
        Field video = SohaAds.class.getDeclaredField("mRewardedVideo");
        video.setAccessible(true);
        ads.showAdsRewardedVideoWithAdsId(game, activity, "ad42");
        idle();
        Object loaded = video.get(ads);
        ads.showAdsRewardedVideoWithAdsId(game, activity, "ad42");
        idle();
        // The same id before any rotation reuses the loaded ad object.
        assertSame(loaded, video.get(ads));
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        ads.showAdsRewardedVideoWithAdsId(game, activity, "ad43");
        idle();
        // After the rotation a new ad object is made.
        assertNotSame(loaded, video.get(ads));
        // Each of the three calls paid one reward.
        assertEquals(3, rewards.size());
        // The parameters carry the id of the latest call.
        assertTrue(ads.paramAds(activity).contains("&id_ads=ad43&"));
        controller.pause().stop().destroy();
        ActivityController<TrueMainActivity> next = Robolectric.buildActivity(TrueMainActivity.class).setup();
        rotate(next, Configuration.ORIENTATION_PORTRAIT);
        ads.showAdsRewardedVideoWithAdsId(game, next.get(), "ad44");
        // After the old activity is destroyed, the loading dialog is built on the new activity;
        // its context is a wrapper, so the test compares the base context.
        assertSame(next.get(), ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());
    }

    @Test
    public void paramAdsCarriesTheCachedLoginInitAndGameDataEncoded() {
        ShadowBuild.setModel("Pixel 7");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.nonLocalizedLabel = "Inu & Yasha";
        cache(UtilsAds.PREF_LOGIN_RESULT, "{\"user_id\":\"u9\",\"access_token\":\"tok9\"}");
        cache(UtilsAds.PREF_INIT_MODEL, "{\"app_id\":\"app7\"}");
        cache(UtilsAds.PREF_USER_GAME_INFO, "{\"area_id\":\"3\",\"role_id\":\"r1\",\"role_name\":\"K\u1ef3 L\u00e2n\",\"role_level\":\"10\"}");
        String params = SohaAds.getInstance().paramAds(activity);
        // Each part is bounded by '?' or '&', so a value cannot match as the prefix of a longer
        // one. Spaces are escaped as %20 and '&' as %26. role_name is compared with a fixed
        // encoded value rather than the escaped name.
        for (String part : new String[]{"?mdl=Pixel%207&xtr=Pixel%207&dmn=Inu%20%26%20Yasha&", "&app_name=Inu%20%26%20Yasha&",
                "&app_id=app7&", "&access_token=tok9&", "&user_id=u9&", "&area_id=3&", "&role_id=r1&", "&role_name=S%2BG7syBMw6Ju%0A&", "&role_level=10&", "&package_name=com.DordeRel.Inuyasha&"}) {
            assertTrue(part, params.contains(part));
        }
    }
}
