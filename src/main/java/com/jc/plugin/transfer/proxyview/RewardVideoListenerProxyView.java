/*
 * Handles every call on a proxied reward video interface, whatever the method name, by passing its
 * first argument, cast to String, to isVideoRewarded on the wrapped ProxyRewardVideoInterface.
 */
package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.JCSDKProxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class RewardVideoListenerProxyView implements InvocationHandler {
    private JCSDKProxy.ProxyRewardVideoInterface mRewardVideoInterface;

    public RewardVideoListenerProxyView(JCSDKProxy.ProxyRewardVideoInterface rewardVideoInterface) {
        mRewardVideoInterface = rewardVideoInterface;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // A call with no arguments gives a null objects array, so the target method needs at least
        // one String parameter.
        mRewardVideoInterface.isVideoRewarded((String) objects[0]);
        return null;
    }
}
