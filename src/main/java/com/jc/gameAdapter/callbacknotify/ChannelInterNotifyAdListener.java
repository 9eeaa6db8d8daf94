/*
 * Callback contract for interstitial adapters covering request, show and close outcomes; each call
 * passes the reporting adapter, and close also says whether the earlier request succeeded.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginInterAdapter;

public interface ChannelInterNotifyAdListener {
    void sendChannelRequestSuccess(ChannelPluginInterAdapter adapter);

    void sendChannelRequestFailure(ChannelPluginInterAdapter adapter, String errorcode, String msg);

    void sendChannelShowSuccess(ChannelPluginInterAdapter adapter);

    void sendChannelShowFailure(ChannelPluginInterAdapter adapter, String errorcode, String msg);

    void sendChannelClosed(ChannelPluginInterAdapter adapter, boolean isRequestSuccess);
}
