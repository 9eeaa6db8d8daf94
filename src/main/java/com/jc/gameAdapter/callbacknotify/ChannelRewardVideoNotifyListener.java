/*
 * Callback contract for reward-video adapters: request and show outcomes, a reward flag, and a
 * close call that says whether the request had succeeded, each passing the reporting adapter.
 */
package com.jc.gameAdapter.callbacknotify;

import com.jc.gameAdapter.plugins.ChannelPluginRewardVideoAdapter;

public interface ChannelRewardVideoNotifyListener {
    void sendChannelRequestSuccess(ChannelPluginRewardVideoAdapter adapter);

    void sendChannelRequestFailure(ChannelPluginRewardVideoAdapter adapter, String errorcode, String msg);

    void sendChannelShowSuccess(ChannelPluginRewardVideoAdapter adapter);

    void sendChannelShowFailure(ChannelPluginRewardVideoAdapter adapter, String errorcode, String msg);

    /**
     * Reward status comes in its own call, apart from show success and close, and carries the yes
     * or no answer as isRewarded.
     */
    void sendChannelRewarded(ChannelPluginRewardVideoAdapter adapter, boolean isRewarded);

    void sendChannelClosed(ChannelPluginRewardVideoAdapter adapter, boolean isRequestSuccess);
}
