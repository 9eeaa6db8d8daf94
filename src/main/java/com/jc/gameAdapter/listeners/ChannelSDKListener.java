/*
 * Game-facing callbacks for SDK init, banner, interstitial and reward-video events; failures carry
 * a code and message, while success and close events carry no data.
 */
package com.jc.gameAdapter.listeners;

/**
 * 金蝉SDK通知游戏的回调，方法名与 com.jc.plugin.listeners.ProxyChannelSDKListener 一致
 */
public interface ChannelSDKListener {
    void onChannelSDKInitSuccess();

    void onChannelSDKInitFailure(String code, String message);

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String code, String message);

    void onChannelShowInterSuccess();

    /**
     * JCSDK.showInterAd also raises this, without asking any channel, when the interstitial pacing
     * interval has not yet passed; onChannelShowVideoFailure is raised the same way by JCSDK for
     * reward video.
     */
    void onChannelShowInterFailure(String code, String message);

    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String code, String message);

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String code, String message);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String code, String message);

    void onChannelRewarded(boolean isRewarded);

    void onChannelInterClosed();

    void onChannelVideoClosed();
}
