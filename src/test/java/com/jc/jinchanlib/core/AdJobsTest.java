/*
 * Drives banner, interstitial, reward video, splash and exit through JCSDKProxy using the asset
 * config, sometimes with a channel's adid blanked to force fallback to the next channel. start
 * builds an activity, saves the config, inits, and then drops the init callbacks. callsSoFar joins
 * and clears the calls, so each assertion sees only what happened since the previous one. Pacing
 * is checked by idling the main looper or advancing the system clock. Counts of "jcExtlog>" log
 * lines show which channel served each ad, and reflection clears adapters' ready flags to act as
 * an expired ad.
 */
package com.jc.jinchanlib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.jc.gameAdapter.JCChannel;
import com.jc.plugin.JCSDKProxy;
import com.jc.plugin.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** The ad jobs through JCSDKProxy, as the demo's buttons and back key make them. */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    private static final String BANNER_SHOWN = "onChannelShowBannerSuccess";
    /**
     * A successful interstitial show reports success and close together, in this order.
     */
    private static final String INTER_SHOWN_AND_CLOSED = "onChannelShowInterSuccess, onChannelInterClosed";
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        TestHost.installDevice();
        TestHost.freshSdk();
    }

    private void start(JSONObject config) throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestHost.startWith(config);
        JCSDKProxy.init(activity, TestHost.recorder(calls));
        // Drops the init callbacks so that assertions see only the ad jobs.
        calls.clear();
    }

    private String callsSoFar() {
        // Joined with ", " so that it matches the shape of the constants above.
        String joined = String.join(", ", calls);
        calls.clear();
        return joined;
    }

    private static int logCount(String text) {
        return TestHost.logCount("jcExtlog>", text);
    }

    @Test
    public void bannerHandsOnToTheNextPriorityAndRefreshesOnceAfterItsPacing() throws Exception {
        JSONObject config = TestHost.assetConfig();
        // With the main channel's banner adid blank, both shows fall back, and the log is expected
        // to show gdt serving each one.
        TestHost.slot(config, "toutiao", "banner").put("adid", "");
        start(config);

        JCSDKProxy.showBanner();
        JCSDKProxy.showBanner();
        assertEquals(2, Collections.frequency(calls, BANNER_SHOWN));
        assertEquals(2, logCount("[gdt]显示banner-----> 成功"));

        calls.clear();
        // Nothing is expected after 29 s; one more second reaches the 30000 ms banner pacing, and
        // exactly one refresh follows even though the banner was shown twice.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(calls, BANNER_SHOWN));
    }

    @Test
    public void interIsRequestedShownAndRefusedInsideItsPacing() throws Exception {
        start(TestHost.assetConfig());
        JCSDKProxy.requestInterAd();
        assertEquals("onChannelRequestInterSuccess", callsSoFar());
        assertTrue(JCSDKProxy.isInterAdReady());
        JCSDKProxy.showInterAd();
        assertEquals(INTER_SHOWN_AND_CLOSED, callsSoFar());
        // Showing uses up the loaded ad, so the SDK is no longer ready.
        assertFalse(JCSDKProxy.isInterAdReady());

        JCSDKProxy.requestInterAd();
        JCSDKProxy.showInterAd();
        // The request succeeds, but the second show falls inside the interstitial pacing and fails
        // with 40010.
        assertEquals("onChannelRequestInterSuccess, onChannelShowInterFailure[40010, inter show pacing has not passed]", callsSoFar());
        // 30 s on the system clock is enough for the pacing to pass, and the same ready ad then
        // shows.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
        JCSDKProxy.showInterAd();
        assertEquals(INTER_SHOWN_AND_CLOSED, callsSoFar());
    }

    @Test
    public void interRequestThatFailsHandsOnAndH5adComesLast() throws Exception {
        JSONObject config = TestHost.assetConfig();
        TestHost.slot(config, "toutiao", "inter").put("adid", "");
        // Blanks both toutiao and gdt interstitials; the one success is expected first, and the
        // log shows that h5ad supplied it.
        TestHost.slot(config, "gdt", "inter").put("adid", "");
        start(config);

        JCSDKProxy.requestInterAd();
        assertEquals("onChannelRequestInterSuccess, onChannelRequestInterFailure[40001, channel [gdt] has no inter adid], "
                + "onChannelRequestInterFailure[40001, channel [toutiao] has no inter adid]", callsSoFar());
        assertEquals(1, logCount("[h5ad]请求inter-----> 成功"));
    }

    @Test
    public void anInterOrVideoThatExpiredAfterSeveralRoundsIsRequestedFromTheNextLevel() throws Exception {
        start(TestHost.assetConfig());
        JCSDKProxy.requestInterAd();
        JCSDKProxy.requestInterAd();
        JCSDKProxy.requestVideo();
        JCSDKProxy.requestVideo();
        // Clears the main channel's ready flags after the repeated requests, as if the network
        // dropped its loaded ads.
        expire(PluginAdapterManager.interAdapterMap.get(JCChannel.CHANNEL_TOUTIAO), "interReady");
        expire(PluginAdapterManager.videoAdapterMap.get(JCChannel.CHANNEL_TOUTIAO), "videoReady");
        calls.clear();

        JCSDKProxy.showInterAd();
        JCSDKProxy.showRewardVideo();
        // Showing an expired ad yields no show callback, only a new request, which the log shows
        // going to gdt.
        assertEquals("onChannelRequestInterSuccess, onChannelRequestVideoSuccess", callsSoFar());
        assertEquals(1, logCount("[gdt]请求inter-----> 成功"));
        assertEquals(1, logCount("[gdt]请求video-----> 成功"));
    }

    /** The ad network drops the ad it had loaded. */
    private static void expire(Object adapter, String readyField) throws Exception {
        // getDeclaredField looks only at the adapter's own class, so the flag must be declared
        // there and not in a superclass.
        Field ready = adapter.getClass().getDeclaredField(readyField);
        ready.setAccessible(true);
        ready.setBoolean(adapter, false);
    }

    @Test
    public void videoRewardsTheGameThenRequestsAnInterAndIsRefusedInsideItsPacing() throws Exception {
        start(TestHost.assetConfig());
        List<String> rewards = new ArrayList<>();
        JCSDKProxy.requestVideo();
        assertTrue(JCSDKProxy.isRewardVideoReady());
        // The reward callback adds "reward"; after the video closes, an interstitial request
        // follows without the test asking for one.
        JCSDKProxy.showRewardVideo(rewards::add);
        assertEquals(Collections.singletonList("reward"), rewards);
        assertEquals("onChannelRequestVideoSuccess, onChannelShowVideoSuccess, onChannelRewarded[true], onChannelVideoClosed, "
                + "onChannelRequestInterSuccess", callsSoFar());

        JCSDKProxy.requestVideo();
        JCSDKProxy.showRewardVideo(rewards::add);
        // A second video inside its pacing fails with 40010, and the reward list stays at one
        // entry.
        assertEquals("onChannelRequestVideoSuccess, onChannelShowVideoFailure[40010, video show pacing has not passed]", callsSoFar());
        assertEquals(1, rewards.size());
    }

    @Test
    public void splashShowsForAChannelWhoseOpenIsOnAndOnShowSplash() throws Exception {
        start(TestHost.assetConfig());
        // Start-up alone shows one splash, from toutiao; showSplash adds a second.
        assertEquals(1, logCount("显示splash-----> 成功"));
        assertEquals(1, logCount("[toutiao]显示splash-----> 成功"));
        JCSDKProxy.showSplash();
        assertEquals(2, logCount("[toutiao]显示splash-----> 成功"));
    }

    @Test
    public void exitShowsAReadyInterOrVideoThenTheMainChannelFinishesTheGame() throws Exception {
        start(TestHost.assetConfig());
        JCSDKProxy.requestInterAd();
        calls.clear();
        JCSDKProxy.exitGame();
        // With an interstitial ready, exit shows it and closes it, and then the activity finishes.
        assertEquals(INTER_SHOWN_AND_CLOSED, callsSoFar());
        assertTrue(activity.isFinishing());

        // Resets the ready adapters so that the second round begins with only a video ready.
        TestHost.freshSdk();
        start(TestHost.assetConfig());
        JCSDKProxy.requestVideo();
        calls.clear();
        JCSDKProxy.exitGame();
        // Exit shows the ready video, rewards it, and ends with the follow-up interstitial request
        // before finishing.
        assertEquals("onChannelShowVideoSuccess, onChannelRewarded[true], onChannelVideoClosed, onChannelRequestInterSuccess", callsSoFar());
        assertTrue(activity.isFinishing());
    }
}
