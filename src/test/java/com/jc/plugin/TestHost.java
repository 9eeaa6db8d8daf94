package com.jc.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PermissionInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jc.jinchanlib.common.SDKUtils;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;
import com.jc.plugin.listeners.ProxyChannelSDKListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The device as Android sets it up for the app, and a fresh SDK for each test (its state is static). */
public final class TestHost {

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Android knows the platform permissions, grants the normal ones at install and has a Wi-Fi network. */
    public static void installDevice() {
        // Normal permissions are granted at install. The dangerous ones are only registered and
        // left ungranted, so requestPermission finds them missing.
        String[] normal = {Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE};
        String[] dangerous = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String name : normal) addPermission(name, PermissionInfo.PROTECTION_NORMAL);
        for (String name : dangerous) addPermission(name, PermissionInfo.PROTECTION_DANGEROUS);
        shadowOf(app()).grantPermissions(normal);
        // A connected Wi-Fi network, so the SDK sees the device online.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static void addPermission(String name, int level) {
        PermissionInfo info = new PermissionInfo();
        info.name = name;
        info.protectionLevel = level;
        shadowOf(app().getPackageManager()).addPermissionInfo(info);
    }

    /** Forgets what earlier tests in this JVM left in the SDK's static state: JCSDKProxy inits again, no ad is ready or paced. */
    public static void freshSdk() throws Exception {
        // Without these resets, static state from an earlier test would skip init or leave an ad
        // ready or paced.
        setStatic(JCSDKProxy.class, "isGameFirst2CallInit", true);
        setStatic(AdRunTimeController.class, "sInstance", null);
        setStatic(PluginAdapterManager.class, "isInterReadyAdapter", null);
        setStatic(PluginAdapterManager.class, "isVideoReadyAdapter", null);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Saves config as the SDK's stored config and attaches the application's base context again, as at start-up. */
    public static void startWith(JSONObject config) {
        // commit writes synchronously, so the attach on the next line reads this config rather
        // than an older one.
        app().getSharedPreferences("mpext", Context.MODE_PRIVATE).edit().putString("SPU_APP_ADCONFIG", config.toString()).commit();
        // Attaching again reloads the config, as a fresh start-up would.
        JCSDKProxy.onProxyAttachBaseContext(app().getBaseContext());
    }

    public static JSONObject assetConfig() throws Exception {
        return new JSONObject(SDKUtils.getAssetString(app()));
    }

    /** The slot ("init", "banner", ...) of a channel in config. */
    public static JSONObject slot(JSONObject config, String channel, String slot) throws Exception {
        JSONArray channels = config.getJSONArray("adplist");
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("name").equals(channel)) {
                return channels.getJSONObject(i).getJSONObject(slot);
            }
        }
        // An unknown channel fails loudly, with its name as the message.
        throw new IllegalArgumentException(channel);
    }

    /** How many messages that tag logged contain text. */
    public static int logCount(String tag, String text) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) count++;
        }
        return count;
    }

    /** Whether tag logged a message containing text. */
    public static boolean logged(String tag, String text) {
        return logCount(tag, text) > 0;
    }

    /** The game listener's log lines: what tag logged, starting with "channel". */
    public static List<String> shown(String tag) {
        List<String> shown = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith("channel")) shown.add(item.msg);
        }
        return shown;
    }

    /** A game listener that adds each call to calls: the method name, with its arguments if it has any. */
    public static ProxyChannelSDKListener recorder(List<String> calls) {
        return (ProxyChannelSDKListener) Proxy.newProxyInstance(TestHost.class.getClassLoader(),
                new Class<?>[]{ProxyChannelSDKListener.class}, (proxy, method, args) -> {
                    // Methods without arguments are recorded by name only. Arguments use
                    // Arrays.toString, e.g. "onChannelSDKInitFailure[40001, ...]". Returning null
                    // fits only listener methods that return void or an object.
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
    }
}
