/*
 * Static entry point the game drives: onProxyAttachBaseContext loads the bundled config, fills
 * SDKContext, starts Umeng and registers one reflected adapter per configured channel, and init
 * then stores the game's listener and Activity and asks PluginAdapterManager to init all SDKs. Ad
 * calls are delegated to PluginAdapterManager, and interstitial and reward-video shows are first
 * gated by AdRunTimeController's pacing check. Lifecycle and event reporting pass through to
 * UmengHelper. The static listener field is shared state that the pacing-failure paths read later.
 */
package com.jc.jinchanlib;

import android.app.Activity;
import android.content.Context;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.listeners.ChannelSDKListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.common.PermissionUtil;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;
import com.jc.jinchanlib.core.AdRunTimeController;
import com.jc.jinchanlib.core.PluginAdapterManager;

import java.util.HashMap;

/**
 * 金蝉SDK入口，由 com.jc.plugin.JCSDKProxy 通过 JCSDKTransfer 反射调用
 */
public class JCSDK {
    private static final String LOGTAG = "jcExtlog>";
    /**
     * Code handed to the game's failure callback when a show is refused because the pacing
     * interval has not passed.
     */
    private static final String PACING_CODE = "40010";

    /**
     * Assigned by init and null before then, so the pacing-failure paths check it before calling.
     */
    public static ChannelSDKListener mChannelSDKListener;

    /**
     * Passed unchanged to PluginAdapterManager.showVideo by the showRewardVideo overload that
     * takes it.
     */
    public interface RewardVideoInterface {
        void isVideoRewarded(String msg);
    }

    /**
     * Application.attachBaseContext：加载配置，初始化友盟，创建各渠道适配器
     */
    public static void onProxyAttachBaseContext(Context base) {
        // Context and start time (epoch seconds, milliseconds divided by 1000) are stored before
        // the config loads, so they are set even if initData fails.
        SDKContext sdkContext = SDKContext.getInstance();
        sdkContext.setContext(base);
        sdkContext.setGameStartTime(System.currentTimeMillis() / 1000);
        PluginAdapterManager.setContext(base);
        // When the bundled config cannot load, the method stops here: no app id, channel, ad
        // config, Umeng setup or adapters, and SDKContext.getAdConfig keeps returning null to
        // later callers.
        if (!AssetsCommonHelper.initData(base)) {
            return;
        }
        sdkContext.setAppId(AssetsCommonHelper.getMGameid());
        sdkContext.setChannal(AssetsCommonHelper.getMChannel());
        // AdConfig is built from the serialized text of the JSON object that AssetsCommonHelper
        // loaded.
        AdConfig adConfig = new AdConfig(AssetsCommonHelper.sJSONObject.toString());
        sdkContext.setAdConfig(adConfig);
        UmengHelper.initUmeng(base, adConfig.getUmengKey(), adConfig.getUmengChannel());
        // One adapter is created per channel key in the config map, with the class name taken from
        // the config for that channel.
        for (JCChannel channel : adConfig.mChannelJSONStringMap.keySet()) {
            addChannelAdapter(channel, adConfig.getChannelAdapterName(channel));
        }
    }

    /**
     * Builds the named class through its public no-arg constructor and registers it in each
     * PluginAdapterManager map whose interface it implements, so one object can serve SDK, banner,
     * inter, video and splash at once; if creation fails, the error is logged and that channel
     * gets no adapter.
     */
    private static void addChannelAdapter(JCChannel channel, String adapterName) {
        Object adapter;
        try {
            adapter = Class.forName(adapterName).newInstance();
        } catch (Exception e) {
            CommonLogUtil.e(LOGTAG, "渠道[" + channel.getChannelName() + "]适配器[" + adapterName + "]无法创建: " + e);
            return;
        }
        // A map put replaces any adapter already stored for the same channel key.
        if (adapter instanceof ChannelPluginSDKAdapter) {
            PluginAdapterManager.sdkAdapterMap.put(channel, (ChannelPluginSDKAdapter) adapter);
        }
        if (adapter instanceof ChannelPluginBannerAdapter) {
            PluginAdapterManager.bannerAdapterMap.put(channel, (ChannelPluginBannerAdapter) adapter);
        }
        if (adapter instanceof ChannelPluginInterAdapter) {
            PluginAdapterManager.interAdapterMap.put(channel, (ChannelPluginInterAdapter) adapter);
        }
        if (adapter instanceof ChannelPluginRewardVideoAdapter) {
            PluginAdapterManager.videoAdapterMap.put(channel, (ChannelPluginRewardVideoAdapter) adapter);
        }
        if (adapter instanceof ChannelPluginSplashAdapter) {
            PluginAdapterManager.splashAdapterMap.put(channel, (ChannelPluginSplashAdapter) adapter);
        }
    }

    public static void init(Activity activity, ChannelSDKListener listener) {
        // The listener and Activity are stored before initALLSDK runs, so they are already in
        // place when the channel SDKs start.
        mChannelSDKListener = listener;
        SDKContext.getInstance().setActivity(activity);
        PluginAdapterManager.initALLSDK(activity);
        UmengHelper.upJinchanNetEvent();
    }

    public static void requestPermission(Activity activity) {
        PermissionUtil.requestPermissions(activity);
    }

    public static void reportGameEvent(String event, HashMap<String, String> map) {
        UmengHelper.upGameEvent(event, map);
    }

    public static void onResume() {
        UmengHelper.onResume();
    }

    public static void onPause() {
        UmengHelper.onPause();
    }

    public static void showBanner() {
        // The argument 0 is the same one AdRunTimeController passes to tryBanner for each timed
        // banner refresh.
        PluginAdapterManager.tryBanner(0);
    }

    public static void requestInterAd() {
        PluginAdapterManager.tryRequestInter(0);
    }

    public static boolean isInterAdReady() {
        return PluginAdapterManager.isInterReady();
    }

    public static void showInterAd() {
        // Pacing is checked here, before PluginAdapterManager is reached; if the interval since
        // the last inter show start has not passed, the game gets onChannelShowInterFailure with
        // PACING_CODE instead of a show, and with no listener set the call does nothing.
        if (AdRunTimeController.getInstance().canShowInter()) {
            PluginAdapterManager.showInter();
        } else if (mChannelSDKListener != null) {
            mChannelSDKListener.onChannelShowInterFailure(PACING_CODE, "inter show pacing has not passed");
        }
    }

    public static void requestVideo() {
        PluginAdapterManager.tryRequestVideo(0);
    }

    public static boolean isRewardVideoReady() {
        return PluginAdapterManager.isVideoReady();
    }

    public static void showRewardVideo() {
        // A refused show has already been reported inside canShowVideo, so this just returns.
        if (canShowVideo()) {
            PluginAdapterManager.showVideo();
        }
    }

    public static void showRewardVideo(RewardVideoInterface rewardVideoInterface) {
        if (canShowVideo()) {
            PluginAdapterManager.showVideo(rewardVideoInterface);
        }
    }

    /**
     * Returns true once video pacing has passed; otherwise it reports onChannelShowVideoFailure
     * with PACING_CODE when a listener is set and returns false. Example: with videoShowPacing
     * 30000 and the last video started 10000 ms ago, the show is refused.
     */
    private static boolean canShowVideo() {
        if (AdRunTimeController.getInstance().canShowVideo()) {
            return true;
        }
        if (mChannelSDKListener != null) {
            mChannelSDKListener.onChannelShowVideoFailure(PACING_CODE, "video show pacing has not passed");
        }
        return false;
    }

    public static void showSplash() {
        // Splash is tried only on the config's current main channel, read at call time; it needs
        // attach to have set the AdConfig.
        PluginAdapterManager.trySplash(SDKContext.getInstance().getAdConfig().getCurrMainChannel());
    }

    public static void exitGame() {
        PluginAdapterManager.exitGame();
    }
}
