/*
 * Tests the full-screen video ad against a local server whose config holds one position per
 * platform route, plus F1, which puts a failing gdt entry ahead of a TT entry. A shared listener
 * appends every callback name to heard. loadShowClickClose takes one ad through load, show, click
 * and close, and checks that showing adds exactly one view to the activity's content and that
 * closing removes it. Tests compare the whole heard list, so the order of callbacks is what they
 * pin down.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjFullScreenVideoAdListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FullScreenVideoAdTest {
    /**
     * Shared callback log; the loop test clears it before each position so the per-position
     * comparison starts empty.
     */
    private final List<String> heard = new ArrayList<>();
    private final ZjFullScreenVideoAdListener listener = new ZjFullScreenVideoAdListener() {
        @Override
        public void onZjAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onZjAdVideoCached() {
            heard.add("cached");
        }

        @Override
        public void onZjAdError(ZjAdError error) {
            heard.add("error " + error.getErrorCode());
        }

        @Override
        public void onZjAdShow() {
            heard.add("show");
        }

        @Override
        public void onZjAdClicked() {
            heard.add("clicked");
        }

        @Override
        public void onZjAdVideoComplete() {
            heard.add("complete");
        }

        @Override
        public void onZjAdClosed() {
            heard.add("closed");
        }
    };
    private AdServer server;
    private Activity activity;
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = activity.findViewById(android.R.id.content);
        // A real 20 by 20 PNG in the cache that the ZJ position's image param points at.
        File image = new File(activity.getCacheDir(), "fsv.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server = TestHost.startServer("app6", "{\"platforms\":[{\"platform\":\"ks\",\"appId\":\"k6\"}],\"positions\":{"
                + position("F1", "{\"platform\":\"gdt\",\"posId\":\"\"},{\"platform\":\"TT\",\"posId\":\"t1\"}")
                + "," + position("gdt", "{\"platform\":\"GDT2\",\"posId\":\"g1\"}")
                + "," + position("BD", "{\"platform\":\"BD\",\"posId\":\"b1\",\"params\":{\"download_confirm\":1}}")
                + "," + position("ks", "{\"platform\":\"ks\",\"posId\":\"61\",\"params\":{\"init_switch\":1}}")
                + "," + position("sig", "{\"platform\":\"sig\",\"posId\":\"s1\"}")
                + "," + position("MTG", "{\"platform\":\"MTG\",\"posId\":\"m1\"}")
                + "," + position("MTG2", "{\"platform\":\"MTG\",\"posId\":\"m2\",\"params\":{\"type\":2}}")
                + "," + position("ZJ", "{\"platform\":\"ZJ\",\"posId\":\"https://click.example/z\",\"params\":{\"image\":\"" + image + "\"}}")
                + "}}");
        // A null result from init is taken as success.
        assertEquals(null, TestHost.init("app6"));
    }

    private static String position(String id, String entries) {
        // Wraps the entries in a single group of a FullScreenVideoAd position keyed by id, e.g.
        // "F1":{"adType":"FullScreenVideoAd","groups":[[...]]}.
        return "\"" + id + "\":{\"adType\":\"FullScreenVideoAd\",\"groups\":[[" + entries + "]]}";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Loads and shows the position, waits for the show events, then clicks the ad and closes it;
     * returns the ad's view.
     */
    private View loadShowClickClose(String posId, int shownEvents) {
        FullScreenVideoAd ad = new FullScreenVideoAd(activity, posId, listener);
        ad.loadAd(false);
        // Loading is expected to add exactly two callbacks, loaded and cached, before the ad is
        // shown.
        TestHost.idleUntil(() -> heard.size() == 2);
        int before = content.getChildCount();
        ad.showAd();
        // shownEvents is 2 for the video routes (show and complete) and 1 for ZJ, which sends only
        // show.
        TestHost.idleUntil(() -> heard.size() == 2 + shownEvents);
        // The view showAd added is taken as the last child of content.
        ViewGroup page = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals(before + 1, content.getChildCount());
        // If the first child has no click listener, performClick returns false and the page itself
        // is clicked instead.
        if (!page.getChildAt(0).performClick()) {
            page.performClick();
        }
        // The close control is the page's last child; clicking it is what ends in the closed
        // callback.
        page.getChildAt(page.getChildCount() - 1).performClick();
        TestHost.idleUntil(() -> heard.contains("closed"));
        assertEquals(before, content.getChildCount());
        return page.getChildAt(0);
    }

    @Test
    public void aFailingEntryFallsBackToTtWhoseEventsReachTheHostClosedOnlyOnClose() {
        View ad = loadShowClickClose("F1", 2);
        assertEquals("TT", ((TextView) ad).getText().toString());
        // closed comes only after the close click, after clicked, not when the video completes.
        assertEquals("[loaded, cached, show, complete, clicked, closed]", heard.toString());
        // The failed gdt entry and the TT show are both reported to the server, with 4001 for the
        // empty posId.
        TestHost.idleUntil(() -> server.reports().toString().contains("4001:posId is empty")
                && server.reports().toString().contains("Event_Show"));
    }

    @Test
    public void everyOtherPlatformLoadsShowsAndCloses() {
        for (String posId : new String[]{"gdt", "BD", "ks", "sig", "MTG", "MTG2", "ZJ"}) {
            heard.clear();
            // Only the ZJ route is an image ad, so it sends no complete event.
            boolean video = !posId.equals("ZJ");
            loadShowClickClose(posId, video ? 2 : 1);
            // posId is the assertion message, so a failure names the position that broke.
            assertEquals(posId, video ? "[loaded, cached, show, complete, clicked, closed]"
                    : "[loaded, cached, show, clicked, closed]", heard.toString());
        }
    }

    @Test
    public void anUnknownPositionFailsAndShowBeforeALoadDoesNothing() {
        FullScreenVideoAd ad = new FullScreenVideoAd(activity, "nope", listener);
        int before = content.getChildCount();
        // showAd runs before any load and adds no view and no callback; the unknown position then
        // gives a single error 999999.
        ad.showAd();
        ad.loadAd(true);
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals("[error 999999]", heard.toString());
        assertEquals(before, content.getChildCount());
    }
}
