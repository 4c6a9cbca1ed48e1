/*
 * Checks TrueMainActivity's platform calls through the logs they leave. It covers login and its
 * single delivery to Unity, role and level-up data reaching HTProtect and the Soha SDK only after
 * login, payment outcomes, account switch, sharing by type, platform notifications, and the plugin
 * wrapper's key, version and request parameters. Each test starts from GameTestBase's fresh
 * activity, and setRole and pay fill the long argument lists with fixed values and drain the
 * looper.
 */
package com.DordeRel.Inuyasha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.heitao.framework.platform.SpadeSDKPlatform;
import com.netease.htprotect.HTProtect;
import com.s.core.notification.SNotificationCenter;
import com.s.plugin.platform.SPlatformWrapper;
import com.soha.sdk.SohaSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;

public class PlatformTest extends GameTestBase {
    /**
     * Only the level varies; the values "3" and "S3" reappear in the HTProtect and SohaSDK log
     * lines checked below.
     */
    private void setRole(String level) {
        activity.SetRoleInfo("r1", "Kagome", "3", "S3", level, "0", "0", "1", "", "");
        idle();
    }

    /**
     * Only the product id varies; role r1 and server 3 match setRole.
     */
    private void pay(String productId) {
        activity.SetPayInfo(productId, "Gold", "", "0.99", "1", "1", "KNB", "100", "", "r1", "Kagome", "3", "S3", "", "10", "0", "0");
        idle();
    }

    @Test
    public void loginSendsTheAccountWithPlatformIdOnceThenRunsTheAntiAddictionQuery() {
        logIn();
        String info = sent("setLoginInfo");
        assertTrue(info, info.contains("user_id=u1") && info.contains("access_token=token1") && info.contains("platformId=1"));
        // The query's success line with result {status=2} must be logged as part of a successful
        // login.
        assertTrue(logs("Inuyasha").contains("msg:防成谜查询成功回调\t result:{status=2}"));
        // A second Login after success must not resend the account, so exactly one setLoginInfo
        // reaches Unity.
        activity.Login();
        idle();
        assertEquals(1, unity().stream().filter(m -> m.contains("setLoginInfo")).count());
    }

    @Test
    public void aCancelledLoginIsOnlyLogged() {
        // No sign-in was staged, so Login takes the failure path: nothing reaches Unity, the
        // platform stays logged out, and the last Inuyasha log line is the failure message.
        activity.Login();
        idle();
        assertNull(sent("setLoginInfo"));
        assertFalse(SpadeSDKPlatform.getInstance().isLogined());
        assertTrue(logs("Inuyasha").get(logs("Inuyasha").size() - 1).startsWith("msg:登录失败"));
    }

    @Test
    public void roleInfoReachesHTProtectAndTheSohaSdkOnlyWhenLoggedIn() {
        setRole("10");
        // Before login the role reaches neither HTProtect nor logSelectCharacter.
        assertTrue(logs(HTProtect.TAG).isEmpty() && logs(SohaSDK.TAG).stream().noneMatch(m -> m.startsWith("logSelectCharacter")));
        logIn();
        setRole("10");
        // HTProtect gets exactly one call, with role id, name, server name, then server id.
        assertEquals(Collections.singletonList("setRoleInfo r1 Kagome S3 3"), logs(HTProtect.TAG));
        assertTrue(logs(SohaSDK.TAG).contains("logSelectCharacter 3 r1 Kagome 10"));
    }

    @Test
    public void payFailsUnpaidAndSucceedsPaidAndNeedsALogin() {
        // Before login the order produces no pay callback at all; after login an unpaid SDK gives
        // SDK_PayFail with empty text, and setPaid(true) turns the same order into SDK_PaySuccess.
        pay("gold_1");
        assertNull(sent("SDK_PayFail"));
        logIn();
        pay("gold_1");
        assertEquals("", sent("SDK_PayFail"));
        SohaSDK.getInstance().setPaid(true);
        pay("gold_1");
        assertEquals("", sent("SDK_PaySuccess"));
    }

    @Test
    public void anOrderWithoutProductIdShowsTheBillingPointToast() {
        logIn();
        pay("");
        // An empty product id stops the order at the billing-point toast, with no pay callback.
        assertEquals(activity.getString(com.sy.platform.R.string.s_billing_point_empty), ShadowToast.getTextOfLatestToast());
        assertNull(sent("SDK_PayFail"));
    }

    @Test
    public void levelUpMapsTheRenamedRoleAndLevelFiveTracksTheTutorial() {
        logIn();
        setRole("4");
        activity.setRoleNameChange("Inu");
        activity.SetRoleLvlUp(5);
        activity.SetRoleLvlUp(6);
        idle();
        // Both level-ups map the role under its new name, while trackingTutorial is logged only
        // once, for level 5.
        assertTrue(logs(SohaSDK.TAG).contains("mapUserGame 3 r1 Inu 5"));
        assertTrue(logs(SohaSDK.TAG).contains("mapUserGame 3 r1 Inu 6"));
        assertEquals(1, logs(SohaSDK.TAG).stream().filter(m -> m.equals("trackingTutorial")).count());
    }

    @Test
    public void accountSwitchLogsOutAndTellsUnity() {
        logIn();
        activity.SetAccountSwitch();
        idle();
        // Unity hears SDK_AccountSwitch(true) and the platform's login flag is cleared.
        assertEquals("true", sent("SDK_AccountSwitch"));
        assertFalse(SpadeSDKPlatform.getInstance().isLogined());
    }

    @Test
    public void dashboardOpensTheSohaDashboard() {
        activity.showDashboard();
        assertTrue(logs(SohaSDK.TAG).contains("showDashboard"));
    }

    @Test
    public void unsupportedPlatformFunctionsDoNothing() {
        activity.SetBindingPhoneNumber();
        HeiTaoSdkMgr.getInstance().ContractCustomService();
        HeiTaoSdkMgr.getInstance().UpdatePassword();
        idle();
        // Exactly one Unity message is expected in all, so these three calls add nothing to what
        // was already sent.
        assertEquals(1, unity().size());
    }

    @Test
    public void shareGoesToThePlatformOfItsTypeAndAMissingImageFails() throws Exception {
        File image = new File(activity.getFilesDir(), "shot.png");
        assertTrue(image.createNewFile());
        // Types 4 and 9 share an existing image and each logs a success, told apart by socialId
        // 100 and 101; type 6 names a file never created and adds no success.
        activity.SetShareByPath(image.getPath(), "4");
        activity.SetShareByPath(image.getPath(), "9");
        activity.SetShareByPath(new File(activity.getFilesDir(), "none.png").getPath(), "6");
        idle();
        assertEquals(2, logs("Inuyasha").stream().filter(m -> m.startsWith("分享成功")).count());
        assertTrue(logs("Inuyasha").stream().anyMatch(m -> m.startsWith("分享成功，socialId:100")));
        assertTrue(logs("Inuyasha").stream().anyMatch(m -> m.startsWith("分享成功，socialId:101")));
    }

    @Test
    public void platformNotificationsReachUnityUnlessEmpty() {
        SNotificationCenter.getInstance().post("GET_PHONENUM_SUCCESS", "0912345678");
        SNotificationCenter.getInstance().post("REGISTER_START", "kagome");
        SNotificationCenter.getInstance().post("REGISTER_FINISH", "kagome");
        SNotificationCenter.getInstance().post("REGISTER_FINISH", null);
        assertEquals("0912345678", sent("SDK_GetBindPhoneNum"));
        assertEquals("kagome", sent("SDK_RegisterStart"));
        assertEquals(1, unity().stream().filter(m -> m.contains("SDK_RegisterFinish(kagome)")).count());
        // The null REGISTER_FINISH is dropped, so SDK_RegisterFinish(kagome) appears once and
        // Unity holds four messages, one more than the three delivered posts.
        assertEquals(4, unity().size());
    }

    @Test
    public void pluginHooksGiveKeyVersionAndTheAppKeyParameter() throws Exception {
        SPlatformWrapper plugin = new SPlatformWrapper();
        plugin.init(activity);
        assertEquals("vietnam", plugin.getPlatformKey());
        assertEquals("3.2.8.3", plugin.getPlatformSDKVersion());
        assertEquals(Collections.singletonMap("appkey", "inuyasha_vn"), plugin.getCustomRequestParams());
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("app_key");
        // With the app_key meta-data removed, the appkey parameter becomes "" instead of
        // disappearing from the map.
        assertEquals(Collections.singletonMap("appkey", ""), plugin.getCustomRequestParams());
    }
}
