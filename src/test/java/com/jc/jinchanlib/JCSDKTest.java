/*
 * Drives the SDK core through JCSDKProxy's static calls under Robolectric and checks the results
 * in three places: a recording listener, log tags, and the shadow activity's permission requests.
 * Each test starts from TestHost.installDevice and freshSdk, so static SDK state from earlier
 * tests does not carry over. TestHost.startWith stores a config as the saved config and
 * re-attaches the base context. The first test shows that a saved config replaces the asset
 * values. The ad test then switches a proxy, a VPN transport and the "ads" flag, and compares
 * which banner callbacks arrive.
 */
package com.jc.jinchanlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;

import com.jc.gameAdapter.JCChannel;
import com.jc.plugin.JCSDKMainActivity;
import com.jc.plugin.JCSDKProxy;
import com.jc.plugin.TestHost;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The core's jobs through JCSDKProxy, as the activities call it. */
@RunWith(RobolectricTestRunner.class)
public class JCSDKTest {
    /**
     * Listener calls as "method[args]" strings in arrival order; tests sort it or clear it before
     * reading.
     */
    private final List<String> calls = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Declares the platform permissions and a connected Wi-Fi network first; freshSdk then
        // resets the static flags so that init runs again for this test.
        TestHost.installDevice();
        TestHost.freshSdk();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void startUpLoadsTheAssetConfigAndASavedConfigWins() throws Exception {
        SDKContext sdk = SDKContext.getInstance();
        // With no saved config yet, these values come from the bundled asset config.
        assertEquals("jc10086", sdk.getAppId());
        assertEquals(JCChannel.CHANNEL_TOUTIAO, sdk.getAdConfig().getCurrMainChannel());
        // Pacing is held in milliseconds: the asset's banner refresh pacing reads back as 30000.
        assertEquals(30000, sdk.getAdConfig().bannerRefreshPacing);

        // Saved config overrides the asset: an "interpacing" of 45 comes back as interShowPacing
        // 45000, so a pacing in seconds is multiplied by 1000.
        TestHost.startWith(TestHost.assetConfig().put("m_gameid", "jc20002").put("interpacing", 45));
        assertEquals("jc20002", sdk.getAppId());
        assertEquals(45000, sdk.getAdConfig().interShowPacing);
    }

    @Test
    public void initReportsEachChannelAndTheFailureOfOneWithoutAppId() throws Exception {
        JSONObject config = TestHost.assetConfig();
        // Blanks only the gdt channel's init appid, so exactly one of the three channels should
        // report failure code 40001.
        TestHost.slot(config, "gdt", "init").put("appid", "");
        TestHost.startWith(config);

        JCSDKProxy.init(activity, TestHost.recorder(calls));
        // Channels may report in any order; sorting places "onChannelSDKInitFailure..." before the
        // two "onChannelSDKInitSuccess" entries.
        Collections.sort(calls);
        assertEquals(Arrays.asList("onChannelSDKInitFailure[40001, channel [gdt] has no init appid]",
                "onChannelSDKInitSuccess", "onChannelSDKInitSuccess"), calls);
    }

    @Test
    public void requestPermissionAsksForTheDangerousPermissionsStillMissing() {
        // READ_PHONE_STATE is already granted, so of the two dangerous permissions installDevice
        // declares, only WRITE_EXTERNAL_STORAGE should be requested.
        shadowOf(TestHost.app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        JCSDKProxy.requestPermission(activity);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // Only setup runs here, with no explicit requestPermission call; the same single missing
        // permission is expected to be requested as the activity starts.
        Activity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
    }

    /** A game's own activity on JCSDKMainActivity, three levels below Activity: it asks as it starts. */
    public static class GameActivity extends JCSDKMainActivity {
    }

    @Test
    public void reportGameEventReachesUmengWithItsParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("level", "3");
        JCSDKProxy.reportGameEvent("level_up", params);
        // The params map is expected in the MobclickAgent log in HashMap's toString form,
        // {level=3}.
        assertTrue(TestHost.logged("MobclickAgent", "onEvent[level_up] {level=3}"));
    }

    @Test
    public void withAProxyAVpnOrAdsOffOnlyTheMainChannelRequestsAds() throws Exception {
        // the main channel's banner fails, so a banner shown comes from another channel
        JSONObject config = TestHost.assetConfig();
        // An empty adid makes the main channel's banner fail; the expected list has a success from
        // another channel first, then the main failure.
        TestHost.slot(config, "toutiao", "banner").put("adid", "");
        TestHost.startWith(config);
        JCSDKProxy.init(activity, TestHost.recorder(calls));
        String mainFails = "onChannelShowBannerFailure[40001, channel [toutiao] has no banner adid]";
        assertEquals(Arrays.asList("onChannelShowBannerSuccess", mainFails), bannerCalls());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Puts a direct proxy on the default network; afterwards only the main channel's failure
        // is expected, so the other channels are not asked.
        shadowOf(connectivity).setProxyForNetwork(null, ProxyInfo.buildDirectProxy("proxy.local", 8080));
        assertEquals(Collections.singletonList(mainFails), bannerCalls());
        // Clears the proxy so the VPN step below is measured on its own.
        shadowOf(connectivity).setProxyForNetwork(null, null);

        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Marks the active network as a VPN transport; again only the main channel is expected to
        // request.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), vpn);
        assertEquals(Collections.singletonList(mainFails), bannerCalls());
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        // Plain capabilities bring back both callbacks, so the restriction depends on the current
        // network state and is not latched.
        assertEquals(Arrays.asList("onChannelShowBannerSuccess", mainFails), bannerCalls());

        TestHost.freshSdk();
        // Resets the static state and re-inits with "ads" set to 0; only the main channel's
        // attempt is expected again.
        TestHost.startWith(config.put("ads", 0));
        JCSDKProxy.init(activity, TestHost.recorder(calls));
        assertEquals(Collections.singletonList(mainFails), bannerCalls());
    }

    /**
     * Returns a copy because calls is cleared on the next call.
     */
    private List<String> bannerCalls() {
        calls.clear();
        JCSDKProxy.showBanner();
        return new ArrayList<>(calls);
    }
}
