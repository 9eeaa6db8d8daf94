/*
 * Implements the channel SDK callbacks it overrides with empty bodies, so a subclass can override
 * only the events it needs: init results, banner and interstitial results, video request and show
 * results, reward and close.
 */
package com.jc.plugin.listeners;

/**
 * ChannelSDKListenerProxyView forwards SDK calls to an instance of this type or a subclass, so any
 * callback left unoverridden is silently ignored.
 */
public class ProxyChannelSDKCallbackAdapter implements ProxyChannelSDKListener {
    @Override
    public void onChannelSDKInitSuccess() {
    }

    @Override
    public void onChannelSDKInitFailure(String code, String message) {

    }

    @Override
    public void onChannelShowBannerSuccess() {

    }

    @Override
    public void onChannelShowBannerFailure(String code, String message) {

    }

    @Override
    public void onChannelShowInterSuccess() {

    }

    @Override
    public void onChannelShowInterFailure(String code, String message) {

    }

    @Override
    public void onChannelRequestInterSuccess() {

    }

    @Override
    public void onChannelRequestInterFailure(String code, String message) {

    }

    @Override
    public void onChannelShowVideoSuccess() {

    }

    @Override
    public void onChannelShowVideoFailure(String code, String message) {

    }

    @Override
    public void onChannelRequestVideoSuccess() {

    }

    @Override
    public void onChannelRequestVideoFailure(String code, String message) {

    }

    /**
     * ChannelSDKListenerProxyView casts its first argument to Boolean and unboxes it into this
     * primitive.
     */
    @Override
    public void onChannelRewarded(boolean isRewarded) {

    }

    @Override
    public void onChannelInterClosed() {

    }

    @Override
    public void onChannelVideoClosed() {

    }
}
