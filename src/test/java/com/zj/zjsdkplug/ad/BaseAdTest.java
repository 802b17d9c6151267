/*
 * Checks that BaseAd.reportClick sends a JSON report to the server. The report must combine the
 * appId from init, the position and adType from the ad's AdInfo, and the platform and posId of the
 * clicked entry.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.zj.server.AdServer;
import com.zj.zjsdkplug.TestHost;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.core.config.AdEventListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

@RunWith(RobolectricTestRunner.class)
public class BaseAdTest {

    @Test
    public void aReportReachesTheServer() throws Exception {
        // An empty configuration is enough, since the report needs no configured position.
        AdServer server = TestHost.startServer("app1", "{}");
        try {
            TestHost.init("app1");
            // An empty anonymous subclass is enough, because reportClick comes from BaseAd itself.
            BaseAd ad = new BaseAd() {
            };
            // adInfo and activityRef are set directly, from the same package, instead of through a
            // load.
            ad.adInfo = new AdInfo("P1", "SplashAD");
            ad.activityRef = new WeakReference<>(Robolectric.buildActivity(Activity.class).setup().get());
            AdEventListener entry = new AdEventListener();
            entry.platform = "gdt";
            entry.posId = "g1";
            ad.reportClick(entry);
            // The report is sent in the background, so the test waits until the server has
            // received exactly one.
            TestHost.idleUntil(() -> server.reports().size() == 1);
            JSONObject report = new JSONObject(server.reports().get(0));
            assertEquals("app1", report.getString("appId"));
            assertEquals("P1", report.getString("posId"));
            assertEquals("SplashAD", report.getString("adType"));
            assertEquals("gdt", report.getString("platform"));
            assertEquals("g1", report.getString("platformPosId"));
            assertEquals("Event_Click", report.getString("event"));
        } finally {
            server.stop();
        }
    }
}
