/*
 * Stand-in for a channel adapter: each real channel is an ad network's SDK behind the JinChan plugin types, and ad
 * services are not rebuilt here. JCSDK creates this class from a channel's "adaptername" like a real adapter.
 * It works only from the channel JSON it is handed: init succeeds when "init" holds an app id, and a banner,
 * interstitial, video or splash loads when its slot holds an ad id; it answers through the listeners it is given.
 */
package com.jc.gameAdapter.stub;

import android.app.Activity;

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
import com.jc.jinchanlib.SDKContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every answer is sent synchronously, from inside the call that caused it, through the listener
 * passed in or stored earlier. requestInterAd and requestVideo store their listener and set a
 * ready flag from the slot's "adid". showInterAd and showVideo clear that flag and report show
 * success, then, for video, a granted reward, then close through the listener stored by the latest
 * request. isWork reports whether the last init found an "appid".
 */
public class StubChannelAdapter implements ChannelPluginSDKAdapter, ChannelPluginBannerAdapter,
        ChannelPluginInterAdapter, ChannelPluginRewardVideoAdapter, ChannelPluginSplashAdapter {
    private static final String NO_ID_CODE = "40001";

    private String channelName;
    private boolean initSuccess;
    private boolean interReady;
    private boolean videoReady;
    private ChannelInterNotifyAdListener interListener;
    private ChannelRewardVideoNotifyListener videoListener;

    /**
     * @return the id in slot[key] of the channel JSON, "" when there is none
     */
    private static String slotId(String channelJson, String slot, String key) {
        try {
            JSONObject slotObject = new JSONObject(channelJson).optJSONObject(slot);
            return slotObject == null ? "" : slotObject.optString(key).trim();
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public void startInitChannelSDK(String channelJson, ChannelSDKNotifyInterface notify) {
        try {
            channelName = new JSONObject(channelJson).optString("name");
        } catch (JSONException e) {
            channelName = "";
        }
        initSuccess = !slotId(channelJson, "init", "appid").isEmpty();
        if (initSuccess) {
            notify.sendChannelSDKInitSuccessCallback(this);
        } else {
            notify.sendChannelSDKInitFailureCallback(NO_ID_CODE, "channel [" + channelName + "] has no init appid");
        }
    }

    @Override
    public String getChannelName() {
        return channelName;
    }

    @Override
    public void channelExitGame() {
        Activity activity = SDKContext.getInstance().getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public boolean isWork() {
        return initSuccess;
    }

    @Override
    public ChannelPluginSDKAdapter getSDKAdapter() {
        return this;
    }

    @Override
    public void showBanner(String channelJson, ChannelBannerNotifyListener listener) {
        if (slotId(channelJson, "banner", "adid").isEmpty()) {
            listener.sendChannelShowBannerFailure(this, NO_ID_CODE, "channel [" + channelName + "] has no banner adid");
        } else {
            listener.sendChannelShowBannerSuccess(this);
        }
    }

    @Override
    public void requestInterAd(String channelJson, ChannelInterNotifyAdListener listener) {
        interListener = listener;
        interReady = !slotId(channelJson, "inter", "adid").isEmpty();
        if (interReady) {
            listener.sendChannelRequestSuccess(this);
        } else {
            listener.sendChannelRequestFailure(this, NO_ID_CODE, "channel [" + channelName + "] has no inter adid");
        }
    }

    @Override
    public boolean isInterAdReady() {
        return interReady;
    }

    @Override
    public void showInterAd() {
        interReady = false;
        interListener.sendChannelShowSuccess(this);
        interListener.sendChannelClosed(this, true);
    }

    @Override
    public void requestVideo(String channelJson, ChannelRewardVideoNotifyListener listener) {
        videoListener = listener;
        videoReady = !slotId(channelJson, "video", "adid").isEmpty();
        if (videoReady) {
            listener.sendChannelRequestSuccess(this);
        } else {
            listener.sendChannelRequestFailure(this, NO_ID_CODE, "channel [" + channelName + "] has no video adid");
        }
    }

    @Override
    public boolean isVideoReady() {
        return videoReady;
    }

    @Override
    public void showVideo() {
        videoReady = false;
        videoListener.sendChannelShowSuccess(this);
        videoListener.sendChannelRewarded(this, true);
        videoListener.sendChannelClosed(this, true);
    }

    @Override
    public void showSplash(String channelJson, ChannelSplashNotifyListener listener) {
        if (slotId(channelJson, "open", "adid").isEmpty()) {
            listener.sendChannelShowSplashFailure(this, NO_ID_CODE, "channel [" + channelName + "] has no open adid");
        } else {
            listener.sendChannelShowSplashSuccess(this);
        }
    }
}
