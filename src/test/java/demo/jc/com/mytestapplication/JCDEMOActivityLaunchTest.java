package demo.jc.com.mytestapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.jc.plugin.TestHost;
import com.mpexternal.Infection.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

/** The demo's start: the application from the manifest, the demo activity, its five buttons in turn, then back. */
@RunWith(RobolectricTestRunner.class)
public class JCDEMOActivityLaunchTest {

    @Before
    public void setUp() throws Exception {
        // Sends Robolectric's log output to stdout, so a failing run prints the plugin's and
        // channels' log lines.
        ShadowLog.stream = System.out;
        TestHost.installDevice();
        TestHost.freshSdk();
    }

    @Test
    public void launchClickEachButtonThenBack() {
        // setup() takes the activity through create, start and resume, so the demo's start-up
        // work, including SDK init, runs before any click.
        JCDEMOActivity activity = Robolectric.buildActivity(JCDEMOActivity.class).setup().get();
        // The expected log below depends on this click order.
        int[] buttons = {R.id.show_banner_btn, R.id.request_inter_btn, R.id.request_rewardvVideo_btn, R.id.show_inter_btn, R.id.show_rewardvVideo_btn};
        for (int id : buttons) {
            // performClick returns true only when a click listener is set, so each button must be
            // wired.
            assertTrue(activity.findViewById(id).performClick());
        }
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        assertEquals(Arrays.asList(
                "channel init sdk success.", "channel init sdk success.", "channel init sdk success.",
                "channel show banner success.",
                "channel request inter success.", "channel show inter success.", "channel inter closed.",
                "channel request video success.", "channel show video success.", "channel rewarded---true", "channel video closed",
                // the video's end requests an interstitial; inside the inter pacing the demo's show and the button's are refused
                "channel request inter success.", "channel show inter failure.", "channel show inter failure.",
                // back: the ready interstitial is shown, then the main channel exits
                "channel show inter success.", "channel inter closed."), TestHost.shown("JCDEMOActivity"));
        // This is true only after finish() has run; StubChannelAdapter.channelExitGame calls it on
        // SDKContext's activity.
        assertTrue(activity.isFinishing());
    }
}
