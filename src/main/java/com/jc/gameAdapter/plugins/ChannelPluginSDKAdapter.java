/*
 * Per-channel SDK lifecycle contract: initialize from the channel's JSON with a result callback,
 * report the channel name, and handle game exit.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelSDKNotifyInterface;

/**
 * 渠道SDK适配器：初始化与退出
 */
public interface ChannelPluginSDKAdapter {
    void startInitChannelSDK(String channelJson, ChannelSDKNotifyInterface notify);

    String getChannelName();

    void channelExitGame();
}
