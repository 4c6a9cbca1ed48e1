/*
 * Connects the Unity game activity to a native SDK layer. onCreate builds the device, package and
 * APK-update helpers, lets the window use the full screen, and initializes the SDK manager
 * singleton. Later calls for login, role and payment data, sharing or restart go straight to that
 * singleton or to the helpers. Device data goes back to Unity as a single message. The bSdkInit
 * flag records initialization and gates the back-key override.
 */
package com.DordeRel.Inuyasha;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.heitao.framework.SPluginWrapper;
import com.heitao.framework.platform.SpadeSDKPlatform;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class TrueMainActivity extends UnityPlayerActivity
{
    /**
     * Set once the SDK manager has been initialized. SetSDKInit checks it to avoid a second init,
     * and onKeyDown checks it before taking over the back key.
     */
    public boolean bSdkInit = false;

    /**
     * These helpers are built in onCreate and stay null until then, so GetDevicesInfo, GetApkInfos
     * and InstallApk depend on onCreate having run.
     */
    SDevicesHelper deviceHelper;
    SPackageInfoHelper packageInfoHelper;
    SAPKUpdateHelper apkUpdateHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        deviceHelper = new SDevicesHelper(this);
        packageInfoHelper = new SPackageInfoHelper(this);
        apkUpdateHelper = new SAPKUpdateHelper(this);

        //全面屏适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }

        // Initialization here is unconditional, so the flag is already true afterwards and a later
        // SetSDKInit call does nothing.
        HeiTaoSdkMgr.getInstance().InitSdk(this);
        bSdkInit = true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are also handed to the plugin wrapper so that its own permission requests
        // receive their answers.
        SPluginWrapper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Reads one entry from the manifest's application meta-data. String.valueOf turns an absent
     * key into the text "null", while a failed package lookup returns a real null.
     */
    public String GetMetaData(String nameKey){
        PackageManager packageManager = getPackageManager();
        try {
            ApplicationInfo appInfo =
                    packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return String.valueOf(appInfo.metaData.get(nameKey));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String[] GetApkInfos(String _ApkPath){
        return apkUpdateHelper.getApkInfos(_ApkPath);
    }
    public void InstallApk(String _ApkPath){
        apkUpdateHelper.installApk(_ApkPath);
    }
    public void RestartApplication(){
        // Wraps the app's own launch intent in a one-shot PendingIntent and has an RTC alarm fire
        // it 200 ms from now. The system keeps the alarm, so it still starts the app after
        // System.exit ends this process, which is why the alarm must be set first.
        Intent mStartActivity= getBaseContext().getPackageManager().getLaunchIntentForPackage(getPackageName());
        PendingIntent mPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis()+200, mPendingIntent);
        System.exit(0);
    }

    /**
     * Sends thirteen '|'-joined fields to SDK_GetDevicesInfo on the Unity object SDKMgrObject,
     * always in this order: step id, device id, IP, Android id, OS version, version code, brand,
     * model, network type, subscriber id, screen width, screen height, package name. For example,
     * step "3" gives "3|<id>|<ip>|…". A value containing '|' would shift every later field.
     */
    public void GetDevicesInfo(String _stepId){
        UnityPlayer.UnitySendMessage("SDKMgrObject", "SDK_GetDevicesInfo", _stepId + "|" + deviceHelper.getDevicesId() + "|"
                + deviceHelper.getIPAddress() + "|" + deviceHelper.getAndroidId() + "|"
                + deviceHelper.getOsVersion()+ "|" + Integer.toString(packageInfoHelper.getVersionCode()) + "|"
                + deviceHelper.getDeviceBrand() + "|" + deviceHelper.getDeviceModel() + "|"
                + deviceHelper.getNetworkType() + "|" + deviceHelper.getSubscriberId() + "|"
                + deviceHelper.getScreenWidth() + "|" + deviceHelper.getScreenHeight() + "|"
                + packageInfoHelper.getPackageName());
    }

    public void SetSDKInit(){
        if (!bSdkInit)
        {
            HeiTaoSdkMgr.getInstance().InitSdk(this);
            bSdkInit = true;
        }
    }

    public void Login(){
        // Skips the SDK login flow when the platform already reports a logged-in user, so repeated
        // calls do not start a second login.
        if (SpadeSDKPlatform.getInstance().isLogined()){
            return;
        }
        HeiTaoSdkMgr.getInstance().Login_Sdk();
    }

    public void SetRoleInfo(String _roleId, String _roleName, String _zoneId, String _zoneName, String _roleLevel, String _roleVipLevel,
                            String _balance, String _isNewRole, String _partyName, String _account)
    {
        HeiTaoSdkMgr.getInstance().SetRoleInfo_Sdk(_roleId, _roleName, _zoneId, _zoneName, _roleLevel, _roleVipLevel, _balance, _isNewRole,_partyName);
    }

    public void SetPayInfo(String _id, String _name, String _desc, String _price, String _count, String _type, String _coinName, String _coinRate, String _extendInfo,
                           String _roleId, String _roleName, String _zoneId, String _zoneName, String _partyName, String _roleLvl, String _roleVipLvl, String _balance)
    {
        // All seventeen values pass through unchanged and in the same order, so this parameter
        // order must match the SDK manager's.
        HeiTaoSdkMgr.getInstance().SetPayInfo(_id, _name, _desc, _price, _count, _type, _coinName, _coinRate, _extendInfo, _roleId, _roleName, _zoneId, _zoneName, _partyName, _roleLvl, _roleVipLvl, _balance);
    }

    public void setRoleNameChange(String _ChangeName)
    {
        HeiTaoSdkMgr.getInstance().RoleNameUpdate(_ChangeName);
    }

    public void SetRoleLvlUp(int _RoleLvl)
    {
        HeiTaoSdkMgr.getInstance().RoleLvlUpGrade_Sdk(_RoleLvl);
    }

    public void SetAccountSwitch(){
        HeiTaoSdkMgr.getInstance().AccountSwitch();
    }

    public void SetAccountExit(){
        HeiTaoSdkMgr.getInstance().AccountExit();
    }

    public void showDashboard(){
        HeiTaoSdkMgr.getInstance().ShowDashboard();
    }

    public void showAdvertisement(){
        HeiTaoSdkMgr.getInstance().ShowAdvertisement();
    }

    public void SetBindingPhoneNumber()
    {
        HeiTaoSdkMgr.getInstance().BindingPhoneNumber();
    }

    public void SetShareByPath(String _path, String _shareType){
        HeiTaoSdkMgr.getInstance().shareByPath(_path, _shareType);
    }

    public void EventOpenApp(){
    }

    public void EventUpdateStart(){
    }

    public void EventUpdateFinish(){
    }

    public void EventTutorial(){
    }

    public void EventCreateRole(){
    }

    public void EventFirstRecharge(){
    }

    /**
     * Each lifecycle and system callback below calls the superclass first, then forwards the same
     * event to the SDK manager.
     */
    @Override
    protected void onStart() {
        super.onStart();
        HeiTaoSdkMgr.getInstance().onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        HeiTaoSdkMgr.getInstance().onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        HeiTaoSdkMgr.getInstance().onResume();
    }
    @Override
    protected void onStop() {
        super.onStop();
        HeiTaoSdkMgr.getInstance().onStop();
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        HeiTaoSdkMgr.getInstance().onRestart();
    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        HeiTaoSdkMgr.getInstance().onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent){
        super.onNewIntent(intent);
        HeiTaoSdkMgr.getInstance().onNewIntent(intent);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        HeiTaoSdkMgr.getInstance().onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
        HeiTaoSdkMgr.getInstance().onConfigurationChanged(newConfig);
    }
    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        super.onWindowFocusChanged(hasFocus);
        HeiTaoSdkMgr.getInstance().onWindowFocusChanged(hasFocus);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        HeiTaoSdkMgr.getInstance().onSaveInstanceState(outState);
    }
    @Override
    public void onBackPressed(){
        super.onBackPressed();
        HeiTaoSdkMgr.getInstance().onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 重写系统返回逻辑
        if (bSdkInit && KeyEvent.KEYCODE_BACK == keyCode)
        {
            // Once the SDK is initialized, the back key opens the SDK's account-exit flow. Before
            // that, the key falls through to normal handling.
            HeiTaoSdkMgr.getInstance().AccountExit();
            // Returning true consumes the key, so the superclass does not handle it as well.
            return true;// 此处要记得返回true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
