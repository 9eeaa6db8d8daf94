/*
 * Contract for a channel's splash plugin: an availability check and a show call that reports
 * results to the listener.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelSplashNotifyListener;

public interface ChannelPluginSplashAdapter {
    boolean isWork();

    void showSplash(String channelJson, ChannelSplashNotifyListener listener);
}
