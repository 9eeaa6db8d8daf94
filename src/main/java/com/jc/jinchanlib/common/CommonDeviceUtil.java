/*
 * Static helpers that read OS, app and device details from Build, the PackageManager, Resources,
 * Settings and WifiManager. When a lookup object is missing, getVersionCode, getVersionName,
 * getAndroidID and getMacAddress fall back to 0 or an empty string.
 */
package com.jc.jinchanlib.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

public class CommonDeviceUtil {

    public static int getOsVersionInt() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Shared by both version getters; it returns null when the package is not found, and they turn
     * that into 0 or an empty string.
     */
    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    /**
     * @return 横竖屏方向（Configuration.ORIENTATION_*）
     */
    public static int orientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * @return 屏宽*屏高
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a display 1080 pixels wide and 2340 high gives "1080*2340".
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    public static String getAndroidID(Context context) {
        // A null from Settings becomes an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getMacAddress(Context context) {
        // Asks the application context for the Wi-Fi service; a missing manager, connection info
        // or address gives an empty string.
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }
}
