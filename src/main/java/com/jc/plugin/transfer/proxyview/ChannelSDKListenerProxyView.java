/*
 * Serves as the InvocationHandler behind a dynamic proxy of the channel listener interface: each
 * call on the proxy is routed by method name to the matching method of the wrapped
 * ProxyChannelSDKListener, with the SDK's arguments cast to the expected types. Plugin code thus
 * receives callbacks through its own listener type, with no compile-time reference to the SDK
 * interface.
 */
package com.jc.plugin.transfer.proxyview;

import com.jc.plugin.listeners.ProxyChannelSDKListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ChannelSDKListenerProxyView implements InvocationHandler {
    /**
     * Set once by the constructor and used on every proxied call, so it must be non-null.
     */
    private ProxyChannelSDKListener mProxyChannelSDKListener;

    public ChannelSDKListenerProxyView(ProxyChannelSDKListener proxyChannelSDKListener) {
        mProxyChannelSDKListener = proxyChannelSDKListener;
    }

    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
        // Matching uses contains, checked top to bottom, so the first listed name that is a
        // substring wins: a method named onChannelSDKInitSuccessEx would still reach
        // onChannelSDKInitSuccess.
        if (method.getName().contains("onChannelSDKInitSuccess")) {
            mProxyChannelSDKListener.onChannelSDKInitSuccess();
        } else if (method.getName().contains("onChannelSDKInitFailure")) {
            // Failure callbacks take two String arguments, code then message; other argument types
            // raise ClassCastException.
            mProxyChannelSDKListener.onChannelSDKInitFailure((String) objects[0], (String) objects[1]);
        } else if (method.getName().contains("onChannelShowBannerSuccess")) {
            mProxyChannelSDKListener.onChannelShowBannerSuccess();
        } else if (method.getName().contains("onChannelShowBannerFailure")) {
            mProxyChannelSDKListener.onChannelShowBannerFailure((String) objects[0], (String) objects[1]);
        } else if (method.getName().contains("onChannelShowInterSuccess")) {
            mProxyChannelSDKListener.onChannelShowInterSuccess();
        } else if (method.getName().contains("onChannelShowInterFailure")) {
            mProxyChannelSDKListener.onChannelShowInterFailure((String) objects[0], (String) objects[1]);
        } else if (method.getName().contains("onChannelRequestInterSuccess")) {
            mProxyChannelSDKListener.onChannelRequestInterSuccess();
        } else if (method.getName().contains("onChannelRequestInterFailure")) {
            mProxyChannelSDKListener.onChannelRequestInterFailure((String) objects[0], (String) objects[1]);
        } else if (method.getName().contains("onChannelShowVideoSuccess")) {
            mProxyChannelSDKListener.onChannelShowVideoSuccess();
        } else if (method.getName().contains("onChannelShowVideoFailure")) {
            mProxyChannelSDKListener.onChannelShowVideoFailure((String) objects[0], (String) objects[1]);
        } else if (method.getName().contains("onChannelRequestVideoSuccess")) {
            mProxyChannelSDKListener.onChannelRequestVideoSuccess();
        } else if (method.getName().contains("onChannelRequestVideoFailure")) {
            mProxyChannelSDKListener.onChannelRequestVideoFailure((String) objects[0], (String) objects[1]);
        } else if (method.getName().contains("onChannelRewarded")) {
            // The proxy passes a boolean argument boxed as Boolean; it is unboxed here.
            mProxyChannelSDKListener.onChannelRewarded((Boolean) objects[0]);
        } else if (method.getName().contains("onChannelInterClosed")) {
            mProxyChannelSDKListener.onChannelInterClosed();
        } else if (method.getName().contains("onChannelVideoClosed")) {
            mProxyChannelSDKListener.onChannelVideoClosed();
        }

        // Returns null for every call, matched or not; for void interface methods the proxy
        // discards it.
        return null;
    }
}
