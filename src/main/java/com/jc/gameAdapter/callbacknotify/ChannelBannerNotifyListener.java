/*
 * Callback contract through which a banner adapter reports show success or failure, passing itself
 * so the receiver knows the source.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginBannerAdapter;

public interface ChannelBannerNotifyListener {
    void sendChannelShowBannerSuccess(ChannelPluginBannerAdapter adapter);

    void sendChannelShowBannerFailure(ChannelPluginBannerAdapter adapter, String errorcode, String msg);
}
