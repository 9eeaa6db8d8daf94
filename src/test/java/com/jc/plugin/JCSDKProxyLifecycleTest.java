/*
 * Checks that the application class used by the test runtime, a JCSDKApplication, gives its base
 * context to SDKContext. Also checks that every adapter registered through setActivityCallback or
 * setApplicationCallback receives each lifecycle callback in order. A JCDEMOActivity driven
 * through an ActivityController produces the activity callbacks. A JCSDKApplication built by hand
 * produces the application callbacks. Two recorders are registered in each test, so registering
 * adds adapters instead of replacing one.
 */
package com.jc.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.jc.jinchanlib.SDKContext;
import com.jc.plugin.adapter.ChannelPluginActivityAdapter;
import com.jc.plugin.adapter.ChannelPluginApplicationAdapter;

import demo.jc.com.mytestapplication.JCDEMOActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JCSDKProxyLifecycleTest {

    @Before
    public void setUp() throws Exception {
        TestHost.installDevice();
        TestHost.freshSdk();
    }

    @Test
    public void applicationFromTheManifestHandsItsBaseContextToJCSDK() {
        assertTrue(TestHost.app() instanceof JCSDKApplication);
        // The SDK context must be the very same base context object, not a wrapper around it.
        assertSame(TestHost.app().getBaseContext(), SDKContext.getInstance().getContext());
    }

    @Test
    public void activityCallbacksReachEveryRegisteredAdapterAndJCSDK() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        JCSDKProxy.setActivityCallback(new RecordingActivityAdapter(first));
        // A second registration; both lists must match, so adapters accumulate.
        JCSDKProxy.setActivityCallback(new RecordingActivityAdapter(second));

        ActivityController<JCDEMOActivity> controller = Robolectric.buildActivity(JCDEMOActivity.class).setup();
        Activity activity = controller.get();
        // Each chained step adds one expected entry, in the order of the calls.
        controller.windowFocusChanged(true).saveInstanceState(new Bundle()).newIntent(new Intent());
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The expected list has one onConfigurationChanged and no second onCreate, so the activity
        // keeps running through the change.
        controller.configurationChange(landscape);
        Intent request = new Intent(activity, JCDEMOActivity.class);
        activity.startActivityForResult(request, 7);
        // Request code 7 is passed through startActivityForResult so that receiveResult can
        // deliver the result and reach onActivityResult.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
        // Called directly with empty arrays; it is forwarded as onRequestPermissionResult.
        activity.onRequestPermissionsResult(1024, new String[0], new int[0]);
        // After restart the controller goes straight to pause, so only onStart and no onResume is
        // expected before the second onPause.
        controller.pause().stop().restart().pause().stop().destroy();

        List<String> expected = Arrays.asList("onCreate", "onStart", "onResume", "onWindowFocusChanged", "onSaveInstanceState",
                "onNewIntent", "onConfigurationChanged", "onActivityResult", "onRequestPermissionResult",
                "onPause", "onStop", "onRestart", "onStart", "onPause", "onStop", "onDestroy");
        assertEquals(expected, first);
        assertEquals(expected, second);
        // The demo activity's resume and pause also reach MobclickAgent.
        assertTrue(TestHost.logged("MobclickAgent", "onResume"));
        assertTrue(TestHost.logged("MobclickAgent", "onPause"));
    }

    @Test
    public void applicationCallbacksReachEveryRegisteredAdapter() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        JCSDKProxy.setApplicationCallback(new RecordingApplicationAdapter(first));
        JCSDKProxy.setApplicationCallback(new RecordingApplicationAdapter(second));

        // A separate instance, so only the four explicit calls below produce callbacks.
        JCSDKApplication application = new JCSDKApplication();
        application.attachBaseContext(TestHost.app().getBaseContext());
        application.onCreate();
        application.onConfigurationChanged(new Configuration());
        application.onTerminate();

        List<String> expected = Arrays.asList("onProxyAttachBaseContext", "onProxyCreate", "onProxyConfigurationChanged", "onProxyTerminate");
        assertEquals(expected, first);
        assertEquals(expected, second);
    }

    /**
     * Records each callback's name; onBackPressed is never expected because back is never pressed.
     */
    private static class RecordingActivityAdapter extends ChannelPluginActivityAdapter {
        private final List<String> calls;

        RecordingActivityAdapter(List<String> calls) {
            this.calls = calls;
        }

        @Override public void onCreate(Bundle savedInstanceState) { calls.add("onCreate"); }
        @Override public void onStart() { calls.add("onStart"); }
        @Override public void onRestart() { calls.add("onRestart"); }
        @Override public void onResume() { calls.add("onResume"); }
        @Override public void onPause() { calls.add("onPause"); }
        @Override public void onStop() { calls.add("onStop"); }
        @Override public void onDestroy() { calls.add("onDestroy"); }
        @Override public void onNewIntent(Intent intent) { calls.add("onNewIntent"); }
        @Override public void onSaveInstanceState(Bundle outState) { calls.add("onSaveInstanceState"); }
        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) { calls.add("onActivityResult"); }
        @Override public void onWindowFocusChanged(boolean hasFocus) { calls.add("onWindowFocusChanged"); }
        @Override public void onBackPressed() { calls.add("onBackPressed"); }
        @Override public void onConfigurationChanged(Configuration newConfig) { calls.add("onConfigurationChanged"); }
        @Override public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) { calls.add("onRequestPermissionResult"); }
    }

    /**
     * Records the four application-level callbacks by name.
     */
    private static class RecordingApplicationAdapter extends ChannelPluginApplicationAdapter {
        private final List<String> calls;

        RecordingApplicationAdapter(List<String> calls) {
            this.calls = calls;
        }

        @Override public void onProxyCreate(Application mApp) { calls.add("onProxyCreate"); }
        @Override public void onProxyAttachBaseContext(Context base) { calls.add("onProxyAttachBaseContext"); }
        @Override public void onProxyConfigurationChanged(Configuration newConfig) { calls.add("onProxyConfigurationChanged"); }
        @Override public void onProxyTerminate() { calls.add("onProxyTerminate"); }
    }
}
