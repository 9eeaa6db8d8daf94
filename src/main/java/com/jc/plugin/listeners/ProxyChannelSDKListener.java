/*
 * Callback contract the game implements to learn channel SDK outcomes: initialization, banner
 * display, interstitial and video requests and displays, reward results and ad closes. Each
 * failure callback carries a code and message.
 */
package com.jc.plugin.listeners;

/**
 * 游戏接收渠道SDK回调的接口
 */
public interface ProxyChannelSDKListener {
    void onChannelSDKInitSuccess();

    void onChannelSDKInitFailure(String code, String message);

    void onChannelShowBannerSuccess();

    void onChannelShowBannerFailure(String code, String message);

    void onChannelShowInterSuccess();

    void onChannelShowInterFailure(String code, String message);

    void onChannelRequestInterSuccess();

    void onChannelRequestInterFailure(String code, String message);

    void onChannelShowVideoSuccess();

    void onChannelShowVideoFailure(String code, String message);

    void onChannelRequestVideoSuccess();

    void onChannelRequestVideoFailure(String code, String message);

    /**
     * The single boolean tells the game whether the reward applies.
     */
    void onChannelRewarded(boolean isRewarded);

    void onChannelInterClosed();

    void onChannelVideoClosed();
}
