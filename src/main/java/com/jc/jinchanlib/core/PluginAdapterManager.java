/*
 * Drives ad display across several ad channels, using per-channel plugin adapters held in static
 * maps keyed by JCChannel. initALLSDK must run first: it stores the context, loads the AdConfig
 * into _adConfig (which nearly every other method dereferences), and starts each channel SDK; a
 * successful init then triggers that channel's splash. Banner, interstitial and reward video each
 * walk a priority ladder of config keys such as "inter_0".."inter_4", moving to the next level
 * when an adapter is absent or reports failure. Successful requests park the adapter in static
 * "ready" fields that showInter, showVideo and exitGame read. Outcomes go to AdRunTimeController,
 * UmengHelper events and JCSDK.mChannelSDKListener.
 */
package com.jc.jinchanlib.core;

import android.content.Context;

import com.jc.gameAdapter.JCChannel;
import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;
import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;
import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;
import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;
import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;
import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;
import com.jc.jinchanlib.JCSDK;
import com.jc.jinchanlib.SDKContext;
import com.jc.jinchanlib.common.CommonLogUtil;
import com.jc.jinchanlib.control.ABCRequest;
import com.jc.jinchanlib.control.AdConfig;
import com.jc.jinchanlib.control.AssetsCommonHelper;
import com.jc.jinchanlib.control.UmengHelper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * All state and methods are static, so there is one shared ad pipeline per process, and callbacks
 * from different channels mutate the same fields.
 */
public class PluginAdapterManager {
    private static final String LOGTAG = "jcExtlog>";
    /**
     * Adapter registries per ad type, keyed by channel; this class only reads them, so a channel
     * with no entry is treated as not integrated for that ad type.
     */
    public static Map<JCChannel, ChannelPluginBannerAdapter> bannerAdapterMap = new ConcurrentHashMap<>();
    public static Map<JCChannel, ChannelPluginInterAdapter> interAdapterMap = new ConcurrentHashMap<>();
    public static Map<JCChannel, ChannelPluginRewardVideoAdapter> videoAdapterMap = new ConcurrentHashMap<>();
    public static Map<JCChannel, ChannelPluginSDKAdapter> sdkAdapterMap = new ConcurrentHashMap<>();
    public static Map<JCChannel,ChannelPluginSplashAdapter> splashAdapterMap=new ConcurrentHashMap<>();
    /**
     * Kept by setContext and initALLSDK; used only for the location check in
     * checkChannelCanDoWork.
     */
    static Context sContext;
    /**
     * Null until initALLSDK runs; tryBanner, tryRequestInter/Video, checkChannelCanDoWork and
     * exitGame dereference it and throw NullPointerException if called earlier.
     */
    static AdConfig _adConfig;
    /**
     * Priority level at which the last interstitial request was started; showInter resumes from
     * interIndex + 1, and a successful show resets it to 0.
     */
    private static int interIndex;
    /**
     * Same role as interIndex for reward video; read by both showVideo overloads.
     */
    private static int videoIndex;
    /**
     * Number of channel SDKs that reported init success since the last initALLSDK, which resets it
     * to 0.
     */
    public static int canWorkSDKNumber;
    /**
     * 已准备好的插屏
     */
    private static ChannelPluginInterAdapter isInterReadyAdapter;
    /**
     * 已准备好的激励视频
     */
    private static ChannelPluginRewardVideoAdapter isVideoReadyAdapter;
    /**
     * Game callback for reward results, set only by showVideo(RewardVideoInterface); it is never
     * cleared, so a later plain showVideo still reports rewards to the last callback given.
     */
    private static JCSDK.RewardVideoInterface mRewardVideoInterface;

    /* 全局设置 */

    public static void setContext(Context context) {
        // A null context is ignored and the previous one is kept.
        if (context != null) {
            sContext = context;
        }
    }

    /**
     * Starts every registered channel SDK; results arrive through the callback per channel, and
     * nothing here waits for them.
     */
    public static void initALLSDK(Context context) {
        if (null == context) {
            CommonLogUtil.e(LOGTAG, " 初始化失败！！！Context is null");
            return;
        } else {
            sContext = context;
        }
        // Reset so a repeated init counts only the successes of this pass.
        canWorkSDKNumber = 0;
        UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_0, "init all sdk", AssetsCommonHelper.getMChannel());
        // Loaded once here and reused everywhere else, except trySplash, which also reads the
        // config fresh for its status flag.
        _adConfig = SDKContext.getInstance().getAdConfig();
        // Each adapter gets its own channel parameters from the config; the loop variable is final
        // so the callbacks below can report which channel they belong to.
        for (final JCChannel key : sdkAdapterMap.keySet()) {
            final ChannelPluginSDKAdapter _channelPluginSDKAdapter = sdkAdapterMap.get(key);
            if (_channelPluginSDKAdapter != null) {
                _channelPluginSDKAdapter.startInitChannelSDK(_adConfig.getChannelParamJson(key), new ChannelSDKNotifyInterface() {
                    @Override
                    public void sendChannelSDKInitSuccessCallback(ChannelPluginSDKAdapter adapter) {
                        // Logs both the map key's channel name and the adapter's own name, so a
                        // mismatched registration shows up in the log.
                        CommonLogUtil.i(LOGTAG, "渠道[" + key.getChannelName() + "][" + adapter.getChannelName() + "] 初始化成功");
                        canWorkSDKNumber++;
                        AdRunTimeController.getInstance().sdkInitSuccess(adapter);
                        UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_SUCCESS, "0", key.getChannelName());
                        if (JCSDK.mChannelSDKListener != null)
                            JCSDK.mChannelSDKListener.onChannelSDKInitSuccess();
                        // Splash is only attempted after this channel's SDK init succeeds; the
                        // failure path below never calls trySplash.
                        trySplash(key);
                    }

                    @Override
                    public void sendChannelSDKInitFailureCallback(String errorcode, String msg) {
                        CommonLogUtil.e(LOGTAG, "渠道[" + key.getChannelName() + "] 初始化失败[" + errorcode + "] [" + msg + "]");
                        // The failure callback supplies no adapter, so the adapter captured from
                        // the loop is reported instead.
                        AdRunTimeController.getInstance().sdkInitShowFailure(_channelPluginSDKAdapter, errorcode, msg);
                        UmengHelper.upJinchanInitEvent(UmengHelper.EVENT_JC_INITSDK_FAILURE, "appid [" + AssetsCommonHelper.getMGameid() + "] init error by[" + errorcode + "][" + msg, key.getChannelName());
                        if (JCSDK.mChannelSDKListener != null)
                            JCSDK.mChannelSDKListener.onChannelSDKInitFailure(errorcode, msg);
                    }
                });
            }
        }
    }

    /**
     * Shows at most one ad (interstitial preferred over video), then still asks the main channel
     * for its exit dialog in the same call, so both can be triggered together.
     */
    public static void exitGame() {
        CommonLogUtil.e(LOGTAG, "try to exit game");
        if (isInterReady()) {
            CommonLogUtil.i(LOGTAG, "exit game---has inter ready, try to show inter");
            isInterReadyAdapter.showInterAd();
        } else if (isVideoReady()) {
            CommonLogUtil.i(LOGTAG, "exit game---has video ready, try to show video");
            isVideoReadyAdapter.showVideo();
        }
        CommonLogUtil.i(LOGTAG, "exit game---try to show exit dialog");
        // Looks up the main channel by comparing each key with ==, stopping at the first match; if
        // the main channel has no SDK adapter, no exit dialog is requested.
        for (JCChannel channel : sdkAdapterMap.keySet()) {
            if (channel == _adConfig.getCurrMainChannel()) {
                ChannelPluginSDKAdapter adapter = sdkAdapterMap.get(channel);
                if (adapter != null) adapter.channelExitGame();
                break;
            }
        }
    }


    /**
     * The main channel is always allowed; any other channel must pass both the location check on
     * sContext and the config's base-request flag.
     */
    public static boolean checkChannelCanDoWork(JCChannel channel) {
        if (channel == _adConfig.getCurrMainChannel()) {
            return true;
        } else {
            return ABCRequest.canReqByLocation(sContext) && _adConfig.canBaseRequest();
        }
    }

    /**
     * index is the priority level; callers start at 0, and each failure recurses with index + 1
     * until a level shows a banner or the ladder ends.
     */
    public static void tryBanner(final int index) {
        CommonLogUtil.i(LOGTAG, "显示banner----->" + index);
        // The total-attempt event is sent once per pass, only at level 0.
        if (index == 0) {
            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER_0, "try to show banner total", AssetsCommonHelper.getMChannel());
        }
        // Looks up key "banner_" + index, e.g. tryBanner(2) reads "banner_2"; unlike inter and
        // video, a missing level is not skipped but ends the ladder below.
        final JCChannel _jcChannel = _adConfig.getChannelPriorityMap().get("banner_" + index);
        // Levels above 4, or a key with no channel, end the pass with allBannerShowFailure.
        if (index <= 4 && _jcChannel != null) {
            // A channel refused by checkChannelCanDoWork stops the ladder silently: no lower level
            // is tried and allBannerShowFailure is not reported.
            if (checkChannelCanDoWork(_jcChannel)) {
                final ChannelPluginBannerAdapter _channelPluginBannerAdapter = bannerAdapterMap.get(_jcChannel);
                // A missing adapter or one whose isWork() is false counts as failure and moves to
                // the next level.
                if (_channelPluginBannerAdapter != null && _channelPluginBannerAdapter.isWork()) {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],尝试显示广告");
                    _channelPluginBannerAdapter.showBanner(_adConfig.getChannelParamJson(_jcChannel), new ChannelBannerNotifyListener() {
                        @Override
                        public void sendChannelShowBannerSuccess(ChannelPluginBannerAdapter adapter) {
                            CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示banner-----> 成功 ！！！");
                            AdRunTimeController.getInstance().bannerShowSuccess(adapter);
                            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER, "appid [" + AssetsCommonHelper.getMGameid() + "] banner show.", _jcChannel.getChannelName());
                            if (JCSDK.mChannelSDKListener != null)
                                JCSDK.mChannelSDKListener.onChannelShowBannerSuccess();
                        }

                        @Override
                        public void sendChannelShowBannerFailure(ChannelPluginBannerAdapter adapter, String errorcode, String msg) {
                            CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示banner-----> 失败[" + errorcode + "][" + msg + "] ！！！");
                            AdRunTimeController.getInstance().bannerShowFailure(adapter, errorcode, msg);
                            UmengHelper.upJinchanBannerEvent(UmengHelper.EVENT_JC_SHOWBANNER_FAILURE, "appid [" + AssetsCommonHelper.getMGameid() + "] banner show error by [" + errorcode + "][" + msg + "]", _jcChannel.getChannelName());
                            // Example: banner_0 maps to a channel whose show fails; this calls
                            // tryBanner(1) before the game listener hears about the failure.
                            tryBanner(index + 1);
                            if (JCSDK.mChannelSDKListener != null)
                                JCSDK.mChannelSDKListener.onChannelShowBannerFailure(errorcode, msg);
                        }
                    });
                } else {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]初始化失败，尝试下一级广告源banner");
                    tryBanner(index + 1);
                }
            } else {
                CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],不显示广告by(s | w | p)");
            }

        } else {
            AdRunTimeController.getInstance().allBannerShowFailure(bannerAdapterMap);
        }
    }

    /**
     * Ready only if a request succeeded earlier and the stored adapter still reports its ad as
     * loaded.
     */
    public static boolean isInterReady() {
        return isInterReadyAdapter != null && isInterReadyAdapter.isInterAdReady();
    }

    /**
     * Shows only when an ad is ready; otherwise it just starts a request, so the game must call
     * again after the request succeeds.
     */
    public static void showInter() {
        if (isInterReady()) {
            isInterReadyAdapter.showInterAd();
        } else if (isInterReadyAdapter != null) {
            CommonLogUtil.e(LOGTAG, "当前广告源[" + isInterReadyAdapter.getSDKAdapter().getChannelName() + "]插屏未准备，尝试请求下一级广告源插屏");
            // Example: the last request started at inter_1 and that adapter no longer has an ad,
            // so this requests inter_2.
            tryRequestInter(interIndex + 1);
        } else {
            CommonLogUtil.e(LOGTAG, "已准备广告源为空，尝试请求广告");
            tryRequestInter(0);
        }
    }

    /**
     * Interstitial request ladder; like tryBanner it advances on failure, but it also skips levels
     * missing from the priority map.
     */
    public static void tryRequestInter(final int index) {
        if (index == 0) {
            // A fresh pass drops the previously ready adapter, so isInterReady stays false until
            // some level succeeds.
            isInterReadyAdapter = null;
            UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_0, "try to request inter total", AssetsCommonHelper.getMChannel());
        }
        CommonLogUtil.i(LOGTAG, "请求inter----->" + index);
        // Levels absent from the map are skipped; the skip only continues while index + 1 < 4, so
        // skipping from level 3 stops without reaching level 4 or reporting total failure.
        if (_adConfig.getChannelPriorityMap().containsKey("inter_" + index)) {
            final JCChannel _jcChannel = _adConfig.getChannelPriorityMap().get("inter_" + index);
            // Reached only when the key exists but maps to no channel, or when the index is above
            // 4; a run that simply goes past the last configured key is handled by the containsKey
            // branch instead.
            if (index <= 4 && _jcChannel != null) {
                // A refused channel ends the pass without trying lower levels.
                if (checkChannelCanDoWork(_jcChannel)) {
                    // Recorded before the adapter check, so showInter's resume point reflects the
                    // last level attempted even if its adapter was absent.
                    interIndex = index;
                    ChannelPluginInterAdapter interAdapter = interAdapterMap.get(_jcChannel);
                    if (interAdapter != null && interAdapter.isWork()) {
                        UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER, "appid [" + AssetsCommonHelper.getMGameid() + "]request inter.", _jcChannel.getChannelName());
                        interAdapter.requestInterAd(_adConfig.getChannelParamJson(_jcChannel), new ChannelInterNotifyAdListener() {
                            @Override
                            public void sendChannelShowSuccess(ChannelPluginInterAdapter adapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示inter-----> 成功！！！");
                                // After a successful show, the next resume point starts from the
                                // top of the ladder.
                                interIndex = 0;
                                AdRunTimeController.getInstance().interShowStart();
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_SHOWINTER, "appid [" + AssetsCommonHelper.getMGameid() + "]show inter", _jcChannel.getChannelName());
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelShowInterSuccess();
                            }

                            @Override
                            public void sendChannelShowFailure(ChannelPluginInterAdapter adapter, String errorcode, String msg) {
                                CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示inter-----> 失败[" + errorcode + "][" + msg + "] ！！！");
                                AdRunTimeController.getInstance().interShowFailure(adapter, errorcode, msg);
                                // A failed show falls through to requesting the next level, the
                                // same as a failed request.
                                tryRequestInter(index + 1);
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_SHOWINTER_FAILURE, "appid [" + AssetsCommonHelper.getMGameid() + "]show inter errpor by [" + errorcode + "][" + msg, _jcChannel.getChannelName());
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelShowInterFailure(errorcode, msg);
                            }

                            @Override
                            public void sendChannelRequestSuccess(ChannelPluginInterAdapter adapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求inter-----> 成功！！！");
                                AdRunTimeController.getInstance().interRequestSuccess(adapter);
                                // The ready adapter stays set after it shows; isInterReady then
                                // depends on the adapter's own isInterAdReady until the next
                                // level-0 pass clears it.
                                isInterReadyAdapter = adapter;
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelRequestInterSuccess();
                            }

                            @Override
                            public void sendChannelRequestFailure(ChannelPluginInterAdapter adapter, String errorcode, String msg) {
                                CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求inter-----> 失败[" + errorcode + "][" + msg + "] ！！！");
                                AdRunTimeController.getInstance().interRequestFailure(adapter, errorcode, msg);
                                tryRequestInter(index + 1);
                                UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_REQUESTINTER_FAILURE, "appid [" + AssetsCommonHelper.getMGameid() + "]request inter errpor by [" + errorcode + "][" + msg, _jcChannel.getChannelName());
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelRequestInterFailure(errorcode, msg);
                            }

                            @Override
                            public void sendChannelClosed(ChannelPluginInterAdapter adapter, boolean isRequestSuccess) {
                                // Close events are forwarded only when the adapter says its
                                // request had succeeded.
                                if (isRequestSuccess) {
                                    if (JCSDK.mChannelSDKListener != null)
                                        JCSDK.mChannelSDKListener.onChannelInterClosed();
                                    UmengHelper.upJinchanInterEvent(UmengHelper.EVENT_JC_CLOSEINTER, "appid [" + AssetsCommonHelper.getMGameid() + "]close inter", _jcChannel.getChannelName());
                                    AdRunTimeController.getInstance().interShowSuccessAndClosed(adapter);
                                }
                            }
                        });
                    } else {
                        CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]初始化失败，尝试下一级广告源inter");
                        tryRequestInter(index + 1);
                    }
                } else {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],不请求广告by(s | w | p)");
                }
            } else {
                AdRunTimeController.getInstance().allInterRequestFailure(interAdapterMap);
            }
        } else {
            CommonLogUtil.i(LOGTAG, "后台优先级只有更低级广告源，尝试请求 " + (index + 1) + " 级广告源");
            if (index + 1 < 4)
                tryRequestInter(index + 1);
        }
    }

    /**
     * Reward video request ladder with the same level rules as tryRequestInter: skip missing keys
     * while index + 1 < 4, stop silently on a refused channel, advance on failure.
     */
    public static void tryRequestVideo(final int index) {
        if (index == 0) {
            // Clears the ready video adapter so a new pass starts with nothing ready.
            isVideoReadyAdapter = null;
            UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_0, "try to request video total", AssetsCommonHelper.getMChannel());
        }
        CommonLogUtil.i(LOGTAG, "请求Video----->" + index);
        if (_adConfig.getChannelPriorityMap().containsKey("video_" + index)) {
            final JCChannel _jcChannel = _adConfig.getChannelPriorityMap().get("video_" + index);
            if (index <= 4 && _jcChannel != null) {
                if (checkChannelCanDoWork(_jcChannel)) {
                    // Set before the adapter check, giving showVideo its resume point.
                    videoIndex = index;
                    ChannelPluginRewardVideoAdapter videoAdapter = videoAdapterMap.get(_jcChannel);
                    if (videoAdapter != null && videoAdapter.isWork()) {
                        UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO, "appid [" + AssetsCommonHelper.getMGameid() + "]request video.", _jcChannel.getChannelName());
                        videoAdapter.requestVideo(_adConfig.getChannelParamJson(_jcChannel), new ChannelRewardVideoNotifyListener() {

                            @Override
                            public void sendChannelShowSuccess(ChannelPluginRewardVideoAdapter adapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示video-----> 成功！！！");
                                // A shown video resets the resume point to the top level.
                                videoIndex = 0;
                                AdRunTimeController.getInstance().videoShowStart();
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_SHOWVIDEO, "appid [" + AssetsCommonHelper.getMGameid() + "]show video", _jcChannel.getChannelName());
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelShowVideoSuccess();
                            }

                            @Override
                            public void sendChannelShowFailure(ChannelPluginRewardVideoAdapter adapter, String errorcode, String msg) {
                                CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]显示video-----> 失败[" + errorcode + "][" + msg + "] ！！！");
                                // Here the next level is requested before the show failure is
                                // reported to AdRunTimeController, the reverse of the interstitial
                                // order.
                                tryRequestVideo(index + 1);
                                AdRunTimeController.getInstance().videoShowFailure(adapter, errorcode, msg);
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_SHOWVIDEO_FAILURE, "appid [" + AssetsCommonHelper.getMGameid() + "]show video errpor by [" + errorcode + "][" + msg, _jcChannel.getChannelName());
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelShowVideoFailure(errorcode, msg);
                            }

                            @Override
                            public void sendChannelRequestSuccess(ChannelPluginRewardVideoAdapter adapter) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求video-----> 成功！！！");
                                AdRunTimeController.getInstance().videoRequestSuccess(adapter);
                                // Becomes the adapter that showVideo and exitGame use; it is
                                // replaced only by a later success or cleared by a level-0 pass.
                                isVideoReadyAdapter = adapter;
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelRequestVideoSuccess();
                            }

                            @Override
                            public void sendChannelRequestFailure(ChannelPluginRewardVideoAdapter adapter, String errorcode, String msg) {
                                CommonLogUtil.e(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]请求video-----> 失败[" + errorcode + "][" + msg + "] ！！！");
                                AdRunTimeController.getInstance().videoRequestFailure(adapter, errorcode, msg);
                                UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_REQUESTVIDEO_FAILURE, "appid [" + AssetsCommonHelper.getMGameid() + "]request video errpor by [" + errorcode + "][" + msg, _jcChannel.getChannelName());
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelRequestVideoFailure(errorcode, msg);
                                // The next level is requested only after the failure has been
                                // reported and the listener notified.
                                tryRequestVideo(index + 1);
                            }

                            @Override
                            public void sendChannelRewarded(ChannelPluginRewardVideoAdapter adapter, boolean isRewarded) {
                                CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]关闭广告，是否激励-----> " + isRewarded + "！！！");
                                AdRunTimeController.getInstance().videoChannelRewarded(adapter, isRewarded);
                                UmengHelper.upJinchanVideoRewardEvent(UmengHelper.EVENT_JC_VIDEOREWARD, "appid [" + AssetsCommonHelper.getMGameid() + "] video reward[" + isRewarded + "]", _jcChannel.getChannelName(), isRewarded);
                                if (mRewardVideoInterface != null) {
                                    CommonLogUtil.i(LOGTAG, "通知游戏激励---" + isRewarded);
                                    // The game receives the string "reward" when rewarded and
                                    // "don't reward" otherwise.
                                    mRewardVideoInterface.isVideoRewarded(isRewarded ? "reward" : "don't reward");
                                }
                                if (JCSDK.mChannelSDKListener != null)
                                    JCSDK.mChannelSDKListener.onChannelRewarded(isRewarded);
                            }

                            @Override
                            public void sendChannelClosed(ChannelPluginRewardVideoAdapter adapter, boolean isRequestSuccess) {
                                if (isRequestSuccess) {
                                    if (JCSDK.mChannelSDKListener != null)
                                        JCSDK.mChannelSDKListener.onChannelVideoClosed();
                                    UmengHelper.upJinchanVideoEvent(UmengHelper.EVENT_JC_CLOSEVIDEO, "appid [" + AssetsCommonHelper.getMGameid() + "] video close", _jcChannel.getChannelName());
                                    AdRunTimeController.getInstance().videoShowSuccessAndClosed(adapter);
                                    // When the config flag equals 1, closing a successfully shown
                                    // video starts a fresh interstitial pass from level 0.
                                    if (_adConfig.showVideoEndNeedShowInter == 1) tryRequestInter(0);
                                }
                            }
                        });
                    } else {
                        CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "]初始化失败，尝试下一级广告源video");
                        tryRequestVideo(index + 1);
                    }
                } else {
                    CommonLogUtil.i(LOGTAG, "当前广告源[" + _jcChannel.getChannelName() + "],不请求广告by(s | w | p)");
                }
            } else {
                AdRunTimeController.getInstance().allVideoRequestFailure(videoAdapterMap);
                // The same flag also starts an interstitial pass when the video ladder ends in
                // total failure.
                if (_adConfig.showVideoEndNeedShowInter == 1) tryRequestInter(0);
            }
        } else {
            CommonLogUtil.i(LOGTAG, "后台优先级只有更低级广告源，尝试请求 " + (index + 1) + " 级广告源");
            if (index + 1 < 4) tryRequestVideo(index + 1);
        }
    }
    /**
     * Called from the SDK init success callback for each channel; shows that channel's splash if
     * it is integrated, switched on and working.
     */
    public static  void trySplash(final JCChannel channel){
         if(splashAdapterMap.containsKey(channel)) {
             final ChannelPluginSplashAdapter _channelPluginSplashAdapter = splashAdapterMap.get(channel);
             AdConfig  _adcfg=SDKContext.getInstance().getAdConfig();
             // The "status" value must be an integer string; a null or non-numeric value throws
             // NumberFormatException out of this method, and 0 means splash is off.
             int splashOpen = Integer.parseInt(_adcfg.getChannelOpenParams(channel, "status"));
             // The branches are checked in order: missing adapter first, then switch off, and
             // otherwise the adapter is present and enabled but isWork() is false.
             if (splashOpen != 0 && _channelPluginSplashAdapter!= null && _channelPluginSplashAdapter.isWork()) {
                 CommonLogUtil.i(LOGTAG, "当前广告源[" + channel.getChannelName() + "],尝试显示开屏");
                 // Splash parameters come from the cached _adConfig, while the on/off flag above
                 // comes from SDKContext's current config.
                 _channelPluginSplashAdapter.showSplash(_adConfig.getChannelParamJson(channel), new ChannelSplashNotifyListener() {
                     @Override
                     public void sendChannelShowSplashSuccess(ChannelPluginSplashAdapter adapter) {
                         CommonLogUtil.i(LOGTAG, "当前广告源[" + channel.getChannelName() + "]显示splash-----> 成功 ！！！");
                         UmengHelper.upJinchanSplashEvent(UmengHelper.EVENT_JC_SHOWSPLASH, "appid [" + AssetsCommonHelper.getMGameid() + "] splash show.", channel.getChannelName());
                     }

                     @Override
                     public void sendChannelShowSplashFailure(ChannelPluginSplashAdapter adapter, String errorcode,String msg) {
                         CommonLogUtil.e(LOGTAG, "当前广告源[" + channel.getChannelName() + "]显示splash-----> 失败[" + errorcode + "][" + msg + "] ！！！");
                         UmengHelper.upJinchanSplashEvent(UmengHelper.EVENT_JC_SHOWSPLASH_FAILURE,"appid [" + AssetsCommonHelper.getMGameid() + "] splash show error by [" + errorcode + "][" +msg + "]", channel.getChannelName());
                     }
                 });
             }else if(_channelPluginSplashAdapter==null){
                 CommonLogUtil.e(LOGTAG, "当前广告源[" + channel.getChannelName() + "]开屏未接入");
             }else if(splashOpen==0){
                 CommonLogUtil.e(LOGTAG, "当前广告源开屏开关未开启");
             }else {
                 CommonLogUtil.e(LOGTAG, "当前广告源[" + channel.getChannelName() + "]SDK初始失败");
             }
         }else{
             CommonLogUtil.i(LOGTAG, "当前广告源[" + channel.getChannelName() + "]未接入splash！！！");
         }
    }


    /**
     * 激励
     *
     * @return 是否准备好
     */
    public static boolean isVideoReady() {
        // True only when a request succeeded earlier and the stored adapter still reports a loaded
        // video.
        return isVideoReadyAdapter != null && isVideoReadyAdapter.isVideoReady();
    }

    /**
     * 激励
     */
    public static void showVideo() {
        // As with showInter, an unready video only starts a request; nothing is shown until a
        // later call finds it ready.
        if (isVideoReady()) {
            isVideoReadyAdapter.showVideo();
        } else if (isVideoReadyAdapter != null) {
            CommonLogUtil.e(LOGTAG, "当前广告源[" + isVideoReadyAdapter.getSDKAdapter().getChannelName() + "]视频未准备，尝试请求下一级广告源视频");
            // Example: the last request started at video_0 and that adapter has no video now, so
            // this requests video_1.
            tryRequestVideo(videoIndex + 1);
        } else {
            CommonLogUtil.e(LOGTAG, "已准备广告源为空，尝试请求广告");
            tryRequestVideo(0);
        }
    }

    /**
     * Stores the reward callback before anything else, so even when only a request is started, the
     * reward from a later show still reaches this callback.
     */
    public static void showVideo(JCSDK.RewardVideoInterface rewardVideoInterface) {
        CommonLogUtil.d(LOGTAG, "show reward video");
        mRewardVideoInterface = rewardVideoInterface;
        if (isVideoReady()) {
            isVideoReadyAdapter.showVideo();
        } else if (isVideoReadyAdapter != null) {
            CommonLogUtil.e(LOGTAG, "当前广告源[" + isVideoReadyAdapter.getSDKAdapter().getChannelName() + "]视频未准备，尝试请求下一级广告源视频");
            // Same resume rule as the plain overload: continue from the level after the last one
            // attempted.
            tryRequestVideo(videoIndex + 1);
        } else {
            CommonLogUtil.e(LOGTAG, "已准备广告源为空，尝试请求广告");
            tryRequestVideo(0);
        }
    }

}
