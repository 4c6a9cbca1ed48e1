/*
 * Installs an APK through the system installer, deletes APK files, and reads the package name and
 * version from an APK archive. installApk builds an ACTION_VIEW intent for the file, wrapping it
 * with FileProvider on Android 7.0 and above, grants read access on that URI to each matching
 * activity, and starts the intent. Every failure there is caught and only printed. getApkInfos
 * reuses one list field between calls.
 */
package com.DordeRel.Inuyasha;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class SAPKUpdateHelper {
    private Context context;// 上下文。
    private ArrayList<String> apkInfos = new ArrayList<>();
    /**
     * Written by installApk with the last path requested; because it is static, all instances
     * share it.
     */
    private static String sAPKSavePath;

    public SAPKUpdateHelper(Context context) {
        super();
        this.context = context;
    }

    /**
     * 安装的方法
     *
     * @param apkFilePath
     */
    public void installApk(String apkFilePath) {
        try {
            sAPKSavePath = apkFilePath;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // NEW_TASK is needed because context may not be an Activity, and starting an activity
            // from a non-Activity context requires that flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.v("android", apkFilePath);
            File apkfile = new File(apkFilePath);

            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // Android 7.0以上，需要通过FileProvider封装过的路径，提供给外部调用
                String packageName = context.getApplicationContext().getPackageName();
                // The authority must match a FileProvider declared for this package; otherwise
                // getUriForFile throws, and the catch below ends the attempt with no activity
                // started.
                String authority = packageName + ".fileProvider";
                Log.v("android", authority);
                uri = FileProvider.getUriForFile(context, authority, apkfile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 给目标文件临时授权
            } else {
                // Android 7.0以下
                uri = Uri.fromFile(apkfile);
                Log.v("android", apkfile.getAbsolutePath());
            }

            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // Every app that can handle the install intent is granted read access to the URI, not
            // just the one the user picks; none may write to the package.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            for(ResolveInfo resolveInfo : resInfoList){
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no activity able to handle the intent, is only printed; the
            // caller gets no result or signal.
            e.printStackTrace();

        }
    }

    /**
     * 删除APK的方法
     */
    public void deleteApk(String apkFilePath) {
        // Does nothing for a missing file; the boolean from delete is ignored, so a failed delete
        // goes unnoticed.
        File f = new File(apkFilePath);
        if (f.exists()) {
            f.delete();
        }
    }

    /**
     * 得到Apk的信息
     *
     * @param apk_path
     */
    public String[] getApkInfos(String apk_path) {
        // The shared list is cleared first so no entries carry over from an earlier call; the
        // returned array is a fresh array, independent of the list.
        apkInfos.clear();
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apk_path,
                PackageManager.GET_ACTIVITIES);
        // A missing or unreadable package gives no infos.
        if (info == null) {
            return new String[0];
        }

        // Yields exactly two entries, package name then versionName; an archive whose versionName
        // is "1.2" gives its package name followed by "1.2", and a missing versionName appears as
        // null.
        apkInfos.add(info.packageName);
        apkInfos.add(info.versionName);

        return apkInfos.toArray(new String[apkInfos.size()]);
    }
}
