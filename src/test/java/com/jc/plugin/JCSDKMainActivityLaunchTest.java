/*
 * Launches JCSDKMainActivity the way the Unity game starts it, calls JCSDKProxy's static methods
 * with no activity as the game does, then presses back. Checks the ordered "channel..." lines that
 * the activity's listener logs under its own tag. The activity must finish after back.
 */
package com.jc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jc.plugin.listeners.ProxyChannelSDKCallbackAdapter;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

/** The Unity game's start: JCSDKMainActivity, then JCSDKProxy's static calls as the game makes them, then back. */
@RunWith(RobolectricTestRunner.class)
public class JCSDKMainActivityLaunchTest {

    @Before
    public void setUp() throws Exception {
        // Sends Robolectric log output to stdout so the run can be read.
        ShadowLog.stream = System.out;
        TestHost.installDevice();
        TestHost.freshSdk();
    }

    @Test
    public void launchThenGameCallsThenBack() {
        JCSDKMainActivity activity = Robolectric.buildActivity(JCSDKMainActivity.class).setup().get();
        // The activity registers itself as Unity's current activity, which init uses when given
        // null.
        assertSame(activity, UnityPlayer.currentActivity);

        // the game passes no activity: the proxy takes Unity's current one, and the SDK is already initialised
        JCSDKProxy.init(null, new ProxyChannelSDKCallbackAdapter());
        // The listener's init success shows this toast.
        assertEquals("调用[init]接口成功", ShadowToast.getTextOfLatestToast());
        JCSDKProxy.showBanner();
        JCSDKProxy.requestInterAd();
        JCSDKProxy.requestVideo();
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        JCSDKProxy.reportGameEvent("level_up", params);
        // Back is expected to produce the last show lines and finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // Three init successes, one for each configured channel, then each job's callbacks in the
        // order the calls were made.
        assertEquals(Arrays.asList(
                "channel init sdk success.", "channel init sdk success.", "channel init sdk success.",
                "channel show banner success.",
                "channel request inter success.", "channel show inter success.", "channel inter closed.",
                "channel request video success.", "channel show video success.", "channel rewarded---true", "channel video closed",
                "channel request inter success.", "channel show inter failure.",
                "channel show inter success.", "channel inter closed."), TestHost.shown("JCSDKMainActivity"));
        assertTrue(activity.isFinishing());
    }
}
