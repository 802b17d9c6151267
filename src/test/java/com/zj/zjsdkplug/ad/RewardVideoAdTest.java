/*
 * Runs RewardVideoAd through load, show, reward and close for each platform entry, with server
 * trade ids on and off. start launches the server with one position, P5, whose groups come from
 * the test. It then inits the host and sets the reward params that end up in the server's trade-id
 * record. The shown ad is the last child of the activity's content: its first child names the
 * platform, and clicking the close view ends the ad. Event lists are compared whole, with the
 * trade-id event checked separately wherever its timing varies.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRewardVideoAdListener;
import com.zj.zjsdkplug.TestHost;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoAdTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private AdServer server;

    private final ZjRewardVideoAdListener host = new ZjRewardVideoAdListener() {
        public void onZjAdLoaded(String id) { events.add("loaded " + id); }
        public void onZjAdVideoCached() { events.add("cached"); }
        public void onZjAdError(ZjAdError e) { events.add("error " + e.getErrorCode()); }
        public void onZjAdShow() { events.add("show"); }
        public void onZjAdExpose() { events.add("expose"); }
        public void onZjAdTradeId(String id, String tradeId, boolean verified) { events.add("tradeId " + id); }
        public void onZjAdReward(String id) { events.add("reward " + id); }
        public void onZjAdClick() { events.add("click"); }
        public void onZjAdVideoComplete() { events.add("complete"); }
        public void onZjAdClose() { events.add("close"); }
    };

    /**
     * Each call starts a new server for P5. tradeIds sets tradeIdEnabled, and group is spliced in
     * as the body of the groups list.
     */
    private RewardVideoAd start(boolean tradeIds, String group) throws Exception {
        server = TestHost.startServer("app5", "{\"platforms\":[],\"positions\":{\"P5\":{\"adType\":\"rewardVideo\","
                + "\"tradeIdEnabled\":" + tradeIds + ",\"groups\":[" + group + "]}}}");
        TestHost.init("app5");
        RewardVideoAd ad = new RewardVideoAd(activity, "P5", false, host);
        // u1, coin, 5 and data come back as userId, rewardName, rewardAmount and extraData in the
        // trade-id record.
        ad.setParams("u1", "coin", 5, "data");
        return ad;
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * The shown ad is the child added last to the activity's content frame.
     */
    private ViewGroup shownAd() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void theServersTradeIdComesWithTheShowAndIsRecordedWithTheReward() throws Exception {
        RewardVideoAd ad = start(true, "[{\"platform\":\"gdt\",\"posId\":\"g1\"}]");
        ad.loadAd();
        TestHost.idleUntil(() -> events.contains("cached"));
        assertFalse(ad.hasShown());
        ad.showAd();
        // hasShown is already true when showAd returns.
        assertTrue(ad.hasShown());
        assertEquals("gdt", ((TextView) shownAd().getChildAt(0)).getText().toString());
        // the reward comes once the trade id is there, as after a real video
        long end = System.currentTimeMillis() + 10000;
        // Waits on the wall clock, sleeping 5 ms per round, until adInfo.tradeId is set or 10
        // seconds pass.
        while (ad.adInfo.tradeId == null && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        TestHost.idleUntil(() -> events.contains("complete"));
        // For this ad, its second child closes it.
        shownAd().getChildAt(1).performClick();
        TestHost.idleUntil(() -> events.contains("close") && server.tradeIdRecords().size() == 1);
        // The loaded event carries an id the test does not fix, so it is taken from the list as it
        // is.
        String loaded = events.get(0);
        // the server's answer comes when it comes, but before the reward
        assertTrue(events.indexOf("tradeId T1") < events.indexOf("reward T1"));
        // With the trade-id event removed, the rest must match exactly: expose follows show, and
        // reward comes before complete.
        events.remove("tradeId T1");
        assertEquals(Arrays.asList(loaded, "cached", "show", "expose", "reward T1", "complete", "close"), events);
        JSONObject record = new JSONObject(server.tradeIdRecords().get(0));
        assertEquals("T1", record.getString("tradeId"));
        assertEquals("u1", record.getString("userId"));
        assertEquals(5, record.getInt("rewardAmount"));
        assertEquals("coin", record.getString("rewardName"));
        assertEquals("data", record.getString("extraData"));
        // The gdt entry reports an eCPM of 200.
        assertEquals(200, ad.getECPM());
    }

    @Test
    public void afterAFailingEntryTheNextLoadsAndItsTradeIdIsTheLoadTime() throws Exception {
        // Trade ids are off, and the first group's gdt entry has an empty posId, so TT in the
        // second group loads.
        RewardVideoAd ad = start(false, "[{\"platform\":\"gdt\",\"posId\":\"\"}],[{\"platform\":\"TT\",\"posId\":\"t1\"}]");
        ad.loadAd();
        TestHost.idleUntil(() -> events.contains("cached"));
        ad.showAd(activity);
        assertEquals("TT", ((TextView) shownAd().getChildAt(0)).getText().toString());
        shownAd().findViewWithTag("close").performClick();
        TestHost.idleUntil(() -> events.contains("close"));
        // Without server trade ids, the id in loaded is the load time and is reused for tradeId
        // and reward. Here tradeId comes before show, and complete comes before reward.
        String loadTime = events.get(0).substring("loaded ".length());
        assertEquals(Arrays.asList("loaded " + loadTime, "cached", "tradeId " + loadTime, "show", "complete",
                "reward " + loadTime, "close"), events);
        TestHost.idleUntil(() -> server.reports().toString().contains("4001:posId is empty"));
    }

    @Test
    public void anUnknownPositionGives999999AndShowingBeforeALoadDoesNothing() throws Exception {
        // An empty groups list. Showing before any load adds no view to the content.
        RewardVideoAd ad = start(false, "");
        ad.showAd();
        ad.showAd(activity);
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
        new RewardVideoAd(activity, "nowhere", false, host).loadAd();
        TestHost.idleUntil(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 999999"), events);
        assertFalse(ad.hasShown());
    }

    @Test
    public void eachOtherPlatformLoadsShowsRewardsAndCloses() throws Exception {
        File image = new File(activity.getCacheDir(), "zj.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Each row holds a platform, a posId, the params JSON, and the tag of the view that closes
        // that platform's ad; ks uses ks_close. The ZJ row's image param is the path of the 8 by 8
        // PNG written above.
        String[][] entries = {{"ks", "7", "{\"init_switch\":1,\"pm_appid\":\"k\"}", "ks_close"},
                {"MTG", "m1", "{}", "close"}, {"BD", "b1", "{}", "close"}, {"sig", "s1", "{}", "close"},
                {"volice", "v1", "{}", "close"}, {"ZJ", "https://zj.example/c", "{\"image\":\"" + image + "\"}", "close"}};
        for (String[] entry : entries) {
            events.clear();
            RewardVideoAd ad = start(false, "[{\"platform\":\"" + entry[0] + "\",\"posId\":\"" + entry[1] + "\",\"params\":" + entry[2] + "}]");
            ad.loadAd();
            TestHost.idleUntil(() -> events.contains("cached"));
            ad.showAd();
            TestHost.idleUntil(() -> events.contains("show"));
            shownAd().findViewWithTag(entry[3]).performClick();
            TestHost.idleUntil(() -> events.contains("close"));
            // events.get(0) starts with loaded and a space, which is seven characters, so
            // substring(7) is the ad id, and the reward for that id must have been heard.
            assertTrue(entry[0] + events, events.contains("reward " + events.get(0).substring(7)) && ad.hasShown());
            // Stopped each round because the next start launches a new server, and the After
            // method stops only the last one.
            server.stop();
        }
    }
}
