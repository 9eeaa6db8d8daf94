/*
 * Process-wide singleton holding runtime state written during startup: context, start time, app
 * id, channel and ad config in attach, and the Activity in init. Fields are plain unsynchronized
 * references that other classes, such as AdRunTimeController for pacing values, read back. Two
 * helpers query ConnectivityManager for proxy and VPN use.
 */
package com.jc.jinchanlib;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.text.TextUtils;

import com.jc.jinchanlib.control.AdConfig;

/**
 * SDK运行时信息
 */
public class SDKContext {
    /**
     * Created eagerly, so getInstance never returns null; fields stay null or 0 until their
     * setters run.
     */
    private static final SDKContext INSTANCE = new SDKContext();

    private Context context;
    private Activity activity;
    private String appId;
    private String channal;
    private AdConfig adConfig;
    private long gameStartTime;

    public static SDKContext getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * @return 游戏的 Activity（JCSDK.init 传入）
     */
    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannal() {
        return channal;
    }

    public void setChannal(String channal) {
        this.channal = channal;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * @return 游戏启动时间（秒）
     */
    public long getGameStartTime() {
        return gameStartTime;
    }

    public void setGameStartTime(long gameStartTime) {
        this.gameStartTime = gameStartTime;
    }

    /**
     * @return 设备是否设置了 HTTP 代理
     */
    public boolean isWifiProxy(Context context) {
        // Uses the context passed in, unlike isVpnUsed, which uses the stored one; a missing
        // manager or proxy, or an empty host, counts as no proxy.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ProxyInfo proxy = manager == null ? null : manager.getDefaultProxy();
        return proxy != null && !TextUtils.isEmpty(proxy.getHost());
    }

    /**
     * @return 当前网络是否经由 VPN
     */
    public boolean isVpnUsed() {
        // Relies on setContext having run; if the manager, active network or its capabilities is
        // missing, the result is false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = manager == null ? null : manager.getActiveNetwork();
        NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
    }
}
