/*
 * Callback contract through which a splash adapter reports whether its splash ad showed, with an
 * error code and message on failure.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginSplashAdapter;

public interface ChannelSplashNotifyListener {
    void sendChannelShowSplashSuccess(ChannelPluginSplashAdapter adapter);

    void sendChannelShowSplashFailure(ChannelPluginSplashAdapter adapter, String errorcode, String msg);
}
