/*
 * Runtime bookkeeping for ads: records when interstitial and reward-video shows start and compares
 * the elapsed time with the pacing values in SDKContext's AdConfig, so JCSDK can refuse early
 * shows. After a banner shows, it schedules one delayed refresh on the main thread through
 * PluginAdapterManager.tryBanner. Most other callbacks only log outcomes, some with the channel
 * name. The show timestamps change only in interShowStart and videoShowStart, so pacing works only
 * if those are called when a show begins.
 */
package com.jc.jinchanlib.core;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;

import java.util.Map;

/**
 * 广告运行时控制：插屏、激励视频的播放间隔，banner 的刷新
 */
public class AdRunTimeController {
    private static final String LOGTAG = "jcExtlog>";
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static AdRunTimeController sInstance;

    /**
     * Elapsed-realtime milliseconds at the last show start; 0 means no show yet.
     */
    private long lastInterShowTime;
    private long lastVideoShowTime;
    /**
     * Guarded by this object's lock; true while a refresh is posted and has not yet run.
     */
    private boolean bannerRefreshPending;

    public static synchronized AdRunTimeController getInstance() {
        if (sInstance == null) {
            sInstance = new AdRunTimeController();
        }
        return sInstance;
    }

    private static boolean pacingPassed(long lastShowTime, long pacing) {
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so
        // pacing must be in milliseconds. Example: pacing 60000, last show at 100000, now 150000:
        // 50000 is below 60000, so refused; at 160000 allowed.
        return lastShowTime == 0 || SystemClock.elapsedRealtime() - lastShowTime >= pacing;
    }

    /**
     * @return 距上次插屏开始显示已过插屏间隔（首次总是可以）
     */
    public boolean canShowInter() {
        // The pacing is read from the current AdConfig on every call, so this needs attach to have
        // set a config.
        return pacingPassed(lastInterShowTime, SDKContext.getInstance().getAdConfig().interShowPacing);
    }

    /**
     * @return 距上次激励视频开始显示已过激励视频间隔（首次总是可以）
     */
    public boolean canShowVideo() {
        return pacingPassed(lastVideoShowTime, SDKContext.getInstance().getAdConfig().videoShowPacing);
    }

    public void sdkInitSuccess(ChannelPluginSDKAdapter adapter) {
        CommonLogUtil.i(LOGTAG, "[runtime] sdk init success [" + adapter.getChannelName() + "]");
    }

    public void sdkInitShowFailure(ChannelPluginSDKAdapter adapter, String errorcode, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] sdk init failure [" + errorcode + "][" + msg + "]");
    }

    /**
     * banner 显示成功：间隔 bannerRefreshPacing 后在主线程刷新，同时只有一个待刷新
     */
    public synchronized void bannerShowSuccess(ChannelPluginBannerAdapter adapter) {
        CommonLogUtil.i(LOGTAG, "[runtime] banner show success");
        // Another success while a refresh is pending adds no timer, so refreshes never stack.
        if (bannerRefreshPending) {
            return;
        }
        bannerRefreshPending = true;
        // Read once when scheduling; a later config change affects only the next schedule.
        long pacing = SDKContext.getInstance().getAdConfig().bannerRefreshPacing;
        // A Handler on the main looper, so the refresh runs on the UI thread whatever thread
        // reported success.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before tryBanner is called, so a success reported by that
                // refresh can schedule the next cycle.
                synchronized (AdRunTimeController.this) {
                    bannerRefreshPending = false;
                }
                CommonLogUtil.i(LOGTAG, "[runtime] refresh banner");
                PluginAdapterManager.tryBanner(0);
            }
        }, pacing);
    }

    public void bannerShowFailure(ChannelPluginBannerAdapter adapter, String errorcode, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] banner show failure [" + errorcode + "][" + msg + "]");
    }

    public void allBannerShowFailure(Map<JCChannel, ChannelPluginBannerAdapter> adapters) {
        CommonLogUtil.e(LOGTAG, "[runtime] all banner show failure " + adapters.keySet());
    }

    public void interShowStart() {
        // The pacing clock starts when the show begins, not when it closes.
        lastInterShowTime = SystemClock.elapsedRealtime();
        CommonLogUtil.i(LOGTAG, "[runtime] inter show start");
    }

    public void interRequestSuccess(ChannelPluginInterAdapter adapter) {
        // Calls getSDKAdapter().getChannelName(), so an inter adapter reported here needs a
        // non-null SDK adapter; the close and video loggers below do the same.
        CommonLogUtil.i(LOGTAG, "[runtime] inter request success [" + adapter.getSDKAdapter().getChannelName() + "]");
    }

    public void interRequestFailure(ChannelPluginInterAdapter adapter, String errorcode, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] inter request failure [" + errorcode + "][" + msg + "]");
    }

    public void interShowFailure(ChannelPluginInterAdapter adapter, String errorcode, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] inter show failure [" + errorcode + "][" + msg + "]");
    }

    public void interShowSuccessAndClosed(ChannelPluginInterAdapter adapter) {
        CommonLogUtil.i(LOGTAG, "[runtime] inter closed [" + adapter.getSDKAdapter().getChannelName() + "]");
    }

    public void allInterRequestFailure(Map<JCChannel, ChannelPluginInterAdapter> adapters) {
        CommonLogUtil.e(LOGTAG, "[runtime] all inter request failure " + adapters.keySet());
    }

    public void videoShowStart() {
        // Same rule as interShowStart: the video pacing clock starts at show begin.
        lastVideoShowTime = SystemClock.elapsedRealtime();
        CommonLogUtil.i(LOGTAG, "[runtime] video show start");
    }

    public void videoRequestSuccess(ChannelPluginRewardVideoAdapter adapter) {
        CommonLogUtil.i(LOGTAG, "[runtime] video request success [" + adapter.getSDKAdapter().getChannelName() + "]");
    }

    public void videoRequestFailure(ChannelPluginRewardVideoAdapter adapter, String errorcode, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] video request failure [" + errorcode + "][" + msg + "]");
    }

    public void videoShowFailure(ChannelPluginRewardVideoAdapter adapter, String errorcode, String msg) {
        CommonLogUtil.e(LOGTAG, "[runtime] video show failure [" + errorcode + "][" + msg + "]");
    }

    public void videoChannelRewarded(ChannelPluginRewardVideoAdapter adapter, boolean isRewarded) {
        CommonLogUtil.i(LOGTAG, "[runtime] video rewarded [" + isRewarded + "]");
    }

    public void videoShowSuccessAndClosed(ChannelPluginRewardVideoAdapter adapter) {
        CommonLogUtil.i(LOGTAG, "[runtime] video closed [" + adapter.getSDKAdapter().getChannelName() + "]");
    }

    /**
     * Logs only the channel keys of the adapters that were tried.
     */
    public void allVideoRequestFailure(Map<JCChannel, ChannelPluginRewardVideoAdapter> adapters) {
        CommonLogUtil.e(LOGTAG, "[runtime] all video request failure " + adapters.keySet());
    }
}
