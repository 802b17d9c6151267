/*
 * Checks that init loads an app's configuration from the server and starts the platforms it lists.
 * It also checks that init fails for an unknown app or a stopped server, and that saveUserId
 * stores the id in preferences.
 */
package com.zj.zjsdkplug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.qq.e.comm.managers.GDTAdSdk;
import com.zj.server.AdServer;
import com.zj.zjsdkplug.adapter.ad.TTSdkInitializer;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkInitializerTest {
    /**
     * Two platforms, and one SplashAD position P1 with two groups: first a gdt entry with two
     * params, then a TT entry.
     */
    private static final String CONFIG = "{\"platforms\":["
            + "{\"platform\":\"TT\",\"appId\":\"tt-app\",\"appName\":\"demo\"},"
            + "{\"platform\":\"gdt\",\"appId\":\"gdt-app\"}],"
            + "\"positions\":{\"P1\":{\"adType\":\"SplashAD\",\"groups\":["
            + "[{\"platform\":\"gdt\",\"posId\":\"g1\",\"params\":{\"splash_native\":1,\"pm_appid\":\"k\"}}],"
            + "[{\"platform\":\"TT\",\"posId\":\"t1\"}]]}}}";

    @Test
    public void initFillsTheConfigurationAndStartsThePlatforms() throws Exception {
        AdServer server = TestHost.startServer("app1", CONFIG);
        try {
            // TestHost.init returns null only when the plug-in called onSuccess.
            assertNull(TestHost.init("app1"));
            AdConfig config = AdConfigManager.getInstance().getAdConfig("P1", "SplashAD");
            assertEquals(2, config.groups.size());
            AdEventListener first = config.groups.get(0).entries.get(0);
            assertEquals("gdt", first.platform);
            assertEquals("g1", first.posId);
            assertEquals(1, first.params.getInt("splash_native"));
            assertEquals("k", first.params.getString("pm_appid"));
            assertEquals("TT", config.groups.get(1).entries.get(0).platform);
            // A lookup must match both the position and its adType, so P1 as BannerAD is null, and
            // so is the unconfigured P2.
            assertNull(AdConfigManager.getInstance().getAdConfig("P1", "BannerAD"));
            assertNull(AdConfigManager.getInstance().getAdConfig("P2", "SplashAD"));
            // The gdt appId is expected to be set by the time init reports success. TT's
            // initialization may finish later, so the test waits for it.
            assertEquals("gdt-app", GDTAdSdk.appId);
            TestHost.idleUntil(() -> TTSdkInitializer.initialized);
        } finally {
            server.stop();
        }
    }

    @Test
    public void anUnknownAppOrADownServerFails() throws Exception {
        AdServer server = TestHost.startServer("app1", CONFIG);
        // The server holds only app1.json, so "other" fails. Once the server is stopped, app1
        // fails too, and both failures arrive through onFailed rather than as exceptions.
        assertNotNull(TestHost.init("other"));
        server.stop();
        assertNotNull(TestHost.init("app1"));
    }

    @Test
    public void setUserIdStoresTheId() {
        Context context = RuntimeEnvironment.getApplication();
        SdkInitializer.saveUserId(context, "user-7");
        // The id is read back from the "zjsdk" preferences file under the key "zjuserid".
        assertEquals("user-7", context.getSharedPreferences("zjsdk", Context.MODE_PRIVATE).getString("zjuserid", null));
    }
}
