/*
 * Contract for a channel's interstitial plugin: request with a listener, poll readiness, then
 * show; getSDKAdapter supplies the channel name used in runtime logs.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelInterNotifyAdListener;

public interface ChannelPluginInterAdapter {
    boolean isWork();

    void requestInterAd(String channelJson, ChannelInterNotifyAdListener listener);

    boolean isInterAdReady();

    void showInterAd();

    ChannelPluginSDKAdapter getSDKAdapter();
}
