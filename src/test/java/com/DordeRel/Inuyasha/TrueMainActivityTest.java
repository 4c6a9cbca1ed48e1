/*
 * Checks TrueMainActivity's engine-facing calls on GameTestBase's fresh activity. It covers SDK
 * init, manifest meta-data, the thirteen-field device report, APK inspection, install and delete,
 * restart, the exit path, and the forwarding of activity callbacks to the plugin layer. Device
 * values, package manager entries, alarms and process exit are staged or caught through
 * Robolectric shadows and a temporary SecurityManager. Results are read back from the Unity and
 * SDK logs.
 */
package com.DordeRel.Inuyasha;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.s.core.common.SLog;
import com.soha.sdk.SohaSDK;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TrueMainActivityTest extends GameTestBase {
    @Test
    public void startInitsThePlatformOnce() {
        activity.SetSDKInit();
        idle();
        // Unity's whole log must be exactly this one message, so init reports once and sends
        // nothing else.
        assertEquals(Arrays.asList("SDKMgrObject.SDK_InitResult(true)"), unity());
    }

    @Test
    public void metaDataGivesTheManifestValueOrNull() {
        assertEquals("1", activity.GetMetaData("PLATFORM_ID"));
        // A missing key comes back as the string "null", not a Java null.
        assertEquals("null", activity.GetMetaData("NO_SUCH_KEY"));
    }

    @Test
    public void devicesInfoSendsThirteenFieldsInOrder() {
        ShadowTelephonyManager telephony = shadowOf(activity.getSystemService(TelephonyManager.class));
        telephony.setDeviceId("356938035643809");
        telephony.setSubscriberId("452040000000001");
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setBrand("Brand");
        ShadowBuild.setModel("Model X");
        activity.GetDevicesInfo("7");
        // A limit of -1 keeps trailing empty fields, so an empty last value still counts toward
        // the thirteen.
        String[] fields = sent("SDK_GetDevicesInfo").split("\\|", -1);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Fields 2 and 8 are copied from the result itself, so only the other eleven are checked:
        // the id argument, IMEI, Android ID, OS release, the literal "1", brand, model, subscriber
        // id, width, height and package.
        assertArrayEquals(new String[]{"7", "356938035643809", fields[2], "a1b2c3", Build.VERSION.RELEASE, "1",
                "Brand", "Model X", fields[8], "452040000000001", "" + width, "" + height, "com.DordeRel.Inuyasha"}, fields);
    }

    @Test
    public void devicesInfoOfADeviceThatRefusesIdsHasEmptyFields() {
        // With permission refused, the telephony getters throw and return "", and the null Android
        // ID also maps to "", so fields 1, 3 and 9 are empty while the count stays 13.
        shadowOf(activity.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, null);
        activity.GetDevicesInfo("1");
        String[] fields = sent("SDK_GetDevicesInfo").split("\\|", -1);
        assertEquals(13, fields.length);
        assertEquals("", fields[1]);
        assertEquals("", fields[3]);
        assertEquals("", fields[9]);
    }

    @Test
    public void apkInfosGivePackageAndVersionName() {
        String apk = getClass().getResource("/sample.apk").getPath();
        // A real APK gives its package and version name; a non-APK file gives an empty array
        // rather than an exception.
        assertArrayEquals(new String[]{"com.example.update", "2.1.0"}, activity.GetApkInfos(apk));
        assertArrayEquals(new String[0], activity.GetApkInfos(getClass().getResource("/robolectric.properties").getPath()));
    }

    @Test
    public void installApkOpensTheInstallerWithAFileProviderUriThatItMayOnlyRead() throws Exception {
        ComponentName installer = new ComponentName("com.android.packageinstaller", "Installer");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/vnd.android.package-archive");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(installer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(installer, filter);
        final List<String> grants = new ArrayList<>();
        // The helper's context records each grantUriPermission call, so the test sees which
        // package received which flags.
        activity.apkUpdateHelper = new SAPKUpdateHelper(new ContextWrapper(activity) {
            @Override
            public void grantUriPermission(String packageName, Uri uri, int flags) {
                grants.add(packageName + " " + flags);
            }
        });
        File apk = new File(activity.getFilesDir(), "update.apk");
        assertTrue(apk.createNewFile());
        activity.InstallApk(apk.getPath());
        // Only the resolved installer gets a grant, once, and only read permission.
        assertEquals(Arrays.asList("com.android.packageinstaller " + Intent.FLAG_GRANT_READ_URI_PERMISSION), grants);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The fileProvider authority with the files segment maps update.apk under getFilesDir.
        assertEquals("content://com.DordeRel.Inuyasha.fileProvider/files/update.apk", intent.getData().toString());
        assertEquals("application/vnd.android.package-archive", intent.getType());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void deleteApkRemovesTheFileAndIgnoresAMissingOne() throws Exception {
        File apk = new File(activity.getFilesDir(), "old.apk");
        assertTrue(apk.createNewFile());
        activity.apkUpdateHelper.deleteApk(apk.getPath());
        assertFalse(apk.exists());
        // Deleting a file that is already gone must not throw.
        activity.apkUpdateHelper.deleteApk(apk.getPath());
    }

    @Test
    @SuppressWarnings("removal")
    public void restartSetsTheRelaunchAlarmThenExits() {
        SecurityManager previous = System.getSecurityManager();
        // The exit check turns System.exit into a SecurityException so the test process survives;
        // the empty checkPermission lets every other check pass while this manager is installed.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission permission) {
            }
        });
        try {
            activity.RestartApplication();
            fail("the process did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restored in finally so later tests run under the previous manager even if the
            // assertions fail.
            System.setSecurityManager(previous);
        }
        // The alarm was set before the exit, and its PendingIntent relaunches TrueMainActivity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        Intent relaunch = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(TrueMainActivity.class.getName(), relaunch.getComponent().getClassName());
    }

    @Test
    public void accountExitAndTheBackKeyLetTheGameShowItsExitDialog() {
        activity.SetAccountExit();
        idle();
        assertEquals("", sent("SDK_GameExit"));
        // The back key is consumed (onKeyDown returns true) and sends the same SDK_GameExit() as
        // SetAccountExit, for two in total.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        idle();
        assertEquals(2, unity().stream().filter(m -> m.equals("SDKMgrObject.SDK_GameExit()")).count());
    }

    @Test
    public void everyActivityCallbackReachesThePlatformAndANotificationClickIsTracked() {
        // This extra on a new intent produces the trackingNotification clickNoti=true line checked
        // at the end.
        controller.newIntent(new Intent().putExtra("action_notification_game_push", true));
        controller.configurationChange(activity.getResources().getConfiguration());
        controller.windowFocusChanged(true);
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Chains pause, state save, stop and restart in Android's order before back press and
        // destroy.
        controller.pause().saveInstanceState(new Bundle()).stop().restart();
        activity.onBackPressed();
        controller.destroy();
        for (String callback : new String[]{"onStart", "onResume", "onNewIntent", "onConfigurationChanged",
                "onWindowFocusChanged", "onActivityResult", "onRequestPermissionsResult", "onPause",
                "onSaveInstanceState", "onStop", "onRestart", "onBackPressed", "onDestroy"}) {
            // Each name must appear as SPluginWrapper.<name> in SLog; onStart and onResume come
            // from setup in GameTestBase.
            assertTrue(callback, logs(SLog.TAG).contains("SPluginWrapper." + callback));
        }
        assertTrue(logs(SohaSDK.TAG).contains("trackingNotification clickNoti=true"));
    }
}
