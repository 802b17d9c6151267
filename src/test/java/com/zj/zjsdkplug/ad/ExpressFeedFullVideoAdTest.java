/*
 * Drives the express feed full-video ad end to end under Robolectric. Each test starts a local ad
 * server holding the single position P9, initialises the SDK against it, and loads ads through an
 * ExpressFeedFullVideoAd entry. It then renders every returned ad into its own container and
 * checks the order of the events recorded as strings. load must run first, because it sets server,
 * ads and entry, and tearDown stops whichever server load started last. renderAll reads ads and
 * writes the shared events list that await waits on and joins.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.zj.server.AdServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressFeedFullVideoAdTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared event log written by the interaction and video listeners; tests assert on its order,
     * so every event must be tagged with its ad's index.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * tearDown calls stop on this without a check, so every test has to go through load.
     */
    private AdServer server;
    /**
     * Filled by the load callback; for a position the config lacks it stays null and error is set
     * instead.
     */
    private List<ZjExpressFeedFullVideoAd> ads;
    private ZjAdError error;
    /** Kept as the host keeps it: the ads' data live as long as the entry. */
    private ExpressFeedFullVideoAd entry;

    @After
    public void tearDown() {
        // In the TT/ZJ test the first server is stopped mid-test, so this stops the second one.
        server.stop();
    }

    /** Serves position P9 with one group of the given entries and loads it as the host does. */
    private void load(String entries, String posId, int showMax) throws Exception {
        // The entries string is spliced raw into the single group, so callers pass comma-separated
        // JSON objects with no brackets of their own.
        server = TestHost.startServer("app9", "{\"platforms\":[{\"platform\":\"ks\",\"appId\":\"ks9\"}], \"positions\":{\"P9\":{\"adType\":\"ExpressFullVideoFeed\","
                + "\"tradeIdEnabled\":false,\"groups\":[[" + entries + "]]}}}");
        // Cleared before every load so that whatever value the ks route sees comes from this init
        // and not from an earlier test.
        KsAdSDK.appId = null;
        // A null result from init is what these tests take as success.
        assertEquals(null, TestHost.init("app9"));
        entry = new ExpressFeedFullVideoAd(activity, posId, new ZjExpressFeedFullVideoListener() {
            @Override
            public void onZjAdError(ZjAdError e) {
                error = e;
            }

            @Override
            public void onZjFeedFullVideoLoad(List<ZjExpressFeedFullVideoAd> list) {
                ads = list;
            }
        });
        // The ad size is fixed at 1080 by 1920 and showMax is the number of ads asked for; a
        // showMax of 0 still yields one ad in the fallback test.
        entry.loadAd(new ZjSize(1080, 1920), showMax);
        // Returns as soon as either callback has fired, so a test that expects ads must check ads
        // itself.
        TestHost.idleUntil(() -> ads != null || error != null);
    }

    /** Renders each ad into its own container on screen, recording its events as "show i" etc. */
    private List<FrameLayout> renderAll() {
        LinearLayout root = new LinearLayout(activity);
        // Replaces the whole content view, so a second renderAll in the same test drops the first
        // set of containers.
        activity.setContentView(root);
        List<FrameLayout> containers = new ArrayList<>();
        for (int i = 0; i < ads.size(); i++) {
            final int n = i;
            FrameLayout container = new FrameLayout(activity);
            // Attaching each container to the on-screen root at a fixed 300 by 300 size is what
            // lets title.isShown() be true later.
            root.addView(container, new LinearLayout.LayoutParams(300, 300));
            containers.add(container);
            // The listener is set before render so that show events raised during render are not
            // lost.
            ads.get(i).setExpressInteractionListener(new ZjExpressFeedFullVideoAd.FeedFullVideoAdInteractionListener() {
                public void onAdClicked(View view, int type) {
                    events.add("click " + n);
                }

                public void onAdShow(View view, int type) {
                    events.add("show " + n);
                }

                public void onRenderSuccess(View view, float width, float height) {
                    events.add("rendered " + n);
                }

                public void onRenderFail(View view, ZjAdError e) {
                    events.add("fail " + n + " " + e.getErrorMsg());
                }
            });
            ads.get(i).render(container);
        }
        return containers;
    }

    /**
     * Waits until at least count events are logged and returns them joined by commas, for example
     * "show 0,show 1".
     */
    private String await(int count) {
        TestHost.idleUntil(() -> events.size() >= count);
        // The extra idle runs any main-thread events posted after the count was reached, so an
        // unexpected extra event still shows up in the assertion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return String.join(",", events);
    }

    @Test
    public void gdtGivesTheAskedAdsThatShowAndClick() throws Exception {
        load("{\"platform\":\"gdt\",\"posId\":\"img9\"}", "P9", 2);
        assertEquals(2, ads.size());
        List<FrameLayout> containers = renderAll();
        assertEquals("show 0,show 1", await(2));
        TextView title = containers.get(1).findViewById(R.id.zj_text_title);
        // The ad at index 1 carries the title "gdt img9-2", so the suffix in the title counts from
        // one.
        assertEquals("gdt img9-2", title.getText().toString());
        assertTrue(title.isShown());
        containers.get(1).findViewById(R.id.zj_btn_download).performClick();
        assertEquals("show 0,show 1,click 1", await(3));
        // The click is also reported to the server; the test waits until some report contains
        // Event_Start.
        TestHost.idleUntil(() -> server.reports().toString().contains("Event_Start"));
    }

    @Test
    public void gdtVideoAdsTellTheirShowThenPlay() throws Exception {
        load("{\"platform\":\"gdt\",\"posId\":\"v9\"}", "P9", 2);
        for (int i = 0; i < ads.size(); i++) {
            final int n = i;
            // Video listeners are attached before renderAll so their events land in the same log;
            // pause and resume are not recorded, so only start and completed appear.
            ads.get(i).onZjVideoPlayListener(new ZjExpressFeedFullVideoAd.FeedVideoPlayListener() {
                public void onVideoStart() {
                    events.add("start " + n);
                }

                public void onVideoPause() {
                }

                public void onVideoResume() {
                }

                public void onVideoCompleted() {
                    events.add("completed " + n);
                }

                public void onVideoError(ZjAdError e) {
                    events.add("video error " + n);
                }
            });
        }
        List<FrameLayout> containers = renderAll();
        // Each ad runs show, start, completed in full before the next ad's show, as the expected
        // string shows.
        assertEquals("show 0,start 0,completed 0,show 1,start 1,completed 1", await(6));
        containers.get(0).findViewById(R.id.zj_btn_download).performClick();
        assertEquals("show 0,start 0,completed 0,show 1,start 1,completed 1,click 0", await(7));
    }

    @Test
    public void ksRouteGivesDrawAdsThatShowAndClick() throws Exception {
        // This entry does not start ks; init has.
        load("{\"platform\":\"ks\",\"posId\":\"123\"}", "P9", 2);
        assertEquals(2, ads.size());
        List<FrameLayout> containers = renderAll();
        assertEquals("show 0,show 1", await(2));
        // The ks ad's view holds a TextView reading "ks" as its first child, and clicking that
        // child counts as the ad click.
        assertEquals("ks", ((TextView) containers.get(0).getChildAt(0)).getText().toString());
        containers.get(0).getChildAt(0).performClick();
        assertEquals("show 0,show 1,click 0", await(3));
    }

    @Test
    public void ttAndZjRoutesShowAndClick() throws Exception {
        load("{\"platform\":\"TT\",\"posId\":\"tt9\"}", "P9", 2);
        assertEquals(2, ads.size());
        renderAll();
        assertEquals("show 0,show 1", await(2));
        ads.get(1).getExpressAdView().performClick();
        assertEquals("show 0,show 1,click 1", await(3));
        // Stopped here so that load can start a fresh server with the ZJ config; tearDown then
        // stops the new one.
        server.stop();

        // Writes a real 20 by 20 PNG to the cache so that the ZJ entry's image param points at a
        // readable file.
        File image = new File(activity.getCacheDir(), "zj9.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // ads must be reset, or load's wait would return at once on the old list; events are
        // cleared so the indices restart at 0.
        ads = null;
        events.clear();
        load("{\"platform\":\"ZJ\",\"posId\":\"https://zj.example/9\",\"params\":{\"image\":\"" + image + "\"}}", "P9", 2);
        // Two were asked for, but the ZJ route returns a single ad.
        assertEquals(1, ads.size());
        renderAll();
        assertEquals("show 0", await(1));
        ads.get(0).getExpressAdView().performClick();
        assertEquals("show 0,click 0", await(2));
        // The click opens an activity whose url extra is the entry's posId and whose adId extra is
        // the position.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://zj.example/9", page.getStringExtra("url"));
        assertEquals("P9", page.getStringExtra("adId"));
    }

    @Test
    public void failingEntriesFallBackAndShowMaxZeroAsksForOne() throws Exception {
        // The first entry (platform XX) and the second (empty posId) fail, and the third fills the
        // request; showMax 0 still gives one ad.
        load("{\"platform\":\"XX\",\"posId\":\"x\"},{\"platform\":\"gdt\",\"posId\":\"\"},{\"platform\":\"gdt\",\"posId\":\"img9\"}", "P9", 0);
        assertEquals(1, ads.size());
        // Both failures are reported to the server with their codes, 4001 for the empty posId and
        // 999997 for the unknown platform.
        TestHost.idleUntil(() -> String.join(" ", server.reports()).contains("4001:posId is empty")
                && String.join(" ", server.reports()).contains("999997:plat XX not support"));
    }

    @Test
    public void anUnknownPositionFails() throws Exception {
        // NOPE is not in the config, so loading it ends in onZjAdError with code 999999 and no
        // ads.
        load("{\"platform\":\"gdt\",\"posId\":\"img9\"}", "NOPE", 1);
        assertNotNull(error);
        assertEquals(999999, error.getErrorCode());
    }
}
