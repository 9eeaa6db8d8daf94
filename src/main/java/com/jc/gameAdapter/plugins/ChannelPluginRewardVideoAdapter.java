/*
 * Contract for a channel's reward-video plugin: request with a listener, check isVideoReady, then
 * showVideo; getSDKAdapter supplies the channel name used in runtime logs.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelRewardVideoNotifyListener;

public interface ChannelPluginRewardVideoAdapter {
    boolean isWork();

    void requestVideo(String channelJson, ChannelRewardVideoNotifyListener listener);

    boolean isVideoReady();

    void showVideo();

    ChannelPluginSDKAdapter getSDKAdapter();
}
