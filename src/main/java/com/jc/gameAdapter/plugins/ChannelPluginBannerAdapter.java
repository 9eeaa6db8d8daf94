/*
 * Contract for a channel's banner plugin: an availability check plus a show call that reports back
 * through the listener.
 */
package com.jc.gameAdapter.plugins;

import com.jc.gameAdapter.callbacknotify.ChannelBannerNotifyListener;

public interface ChannelPluginBannerAdapter {
    boolean isWork();

    void showBanner(String channelJson, ChannelBannerNotifyListener listener);
}
