/*
 * Callback contract for channel SDK initialization; success names the adapter, while failure
 * carries only an error code and message.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginSDKAdapter;

public interface ChannelSDKNotifyInterface {
    void sendChannelSDKInitSuccessCallback(ChannelPluginSDKAdapter adapter);

    void sendChannelSDKInitFailureCallback(String errorcode, String msg);
}
