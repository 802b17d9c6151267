/*
 * Loads banner positions through BannerAd into a FrameLayout that is the activity's content. Each
 * test records the listener's callbacks in order and clicks the views it finds. setUp writes an
 * 8×8 PNG to the cache directory for the ZJ entry and starts the server with app4's configuration.
 * In that configuration each position is BannerAD with one group, and init must succeed before any
 * test runs.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjSize;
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
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/**
 * The banner ad through BannerAd as Api.banner builds it, against the server and SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * Callbacks in arrival order; add also checks that each one came on the main thread.
     */
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;
    private FrameLayout container;

    /**
     * Builds one BannerAD position with a single group of the given entries, for example
     * position("G1", entry("GDT2", "g1", "")) gives "G1":{"adType":"BannerAD","groups":[[{...}]]}.
     */
    private static String position(String posId, String entries) {
        return "\"" + posId + "\":{\"adType\":\"BannerAD\",\"groups\":[[" + entries + "]]}";
    }

    /**
     * params is spliced in as the raw inside of a JSON object, so it must already be valid JSON
     * members, or empty.
     */
    private static String entry(String platform, String posId, String params) {
        return "{\"platform\":\"" + platform + "\",\"posId\":\"" + posId + "\",\"params\":{" + params + "}}";
    }

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // The PNG's path becomes the "image" param of the Z1 entry.
        File image = new File(activity.getCacheDir(), "banner.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // B1 lists a gdt entry with an empty posId ahead of a TT entry. Every other position holds
        // a single entry from one platform.
        server = TestHost.startServer("app4", "{\"platforms\":[],\"positions\":{"
                + position("B1", entry("gdt", "", "") + "," + entry("TT", "t1", "")) + ","
                + position("G1", entry("GDT2", "g1", "")) + ","
                + position("K1", entry("ks", "2", "\"init_switch\":1,\"pm_appid\":\"k\"")) + ","
                + position("D1", entry("BD", "d1", "")) + ","
                + position("M1", entry("MTG", "m1", "")) + ","
                + position("Z1", entry("ZJ", "https://zj.example/go", "\"image\":\"" + image + "\"")) + "}}");
        assertNull(TestHost.init("app4"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private BannerAd banner(String posId) {
        return new BannerAd(activity, posId, new ZjBannerAdListener() {
            @Override
            public void onZjAdError(ZjAdError error) {
                add("error " + error.getErrorCode());
            }

            @Override
            public void onZjAdLoaded() {
                add("loaded");
            }

            @Override
            public void onZjAdShow() {
                add("show");
            }

            @Override
            public void onZjAdClicked() {
                add("click");
            }

            @Override
            public void onZjAdClosed() {
                add("close");
            }
        });
    }

    private void add(String event) {
        // The listener must be called on the main thread, so a callback from any other thread
        // fails the test.
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        events.add(event);
    }

    /** The first view, depth first, that matches. */
    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View closeControl() {
        // A close control is either a view tagged "close" or a TextView whose text is "×";
        // closeControl returns null when neither is present.
        return find(container, v -> "close".equals(v.getTag())
                || v instanceof TextView && "×".contentEquals(((TextView) v).getText()));
    }

    @Test
    public void aFailedEntryGivesWayToTheNextWhoseBannerShowsInTheContainer() {
        banner("B1").loadAd(30, container, new ZjSize(320, 50));
        TestHost.idleUntil(() -> events.contains("show"));
        // The banner that shows is the TT entry's, so the gdt entry ahead of it in B1 was passed
        // over.
        assertNotNull(find(container, v -> v instanceof TextView && "TT".contentEquals(((TextView) v).getText())));
        // Clicks the first clickable view, depth first, which here is the banner itself.
        find(container, View::hasOnClickListeners).performClick();
        closeControl().performClick();
        TestHost.idleUntil(() -> events.size() == 4);
        // Closing removes the banner, leaving the container empty.
        assertEquals(0, container.getChildCount());
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), events);
    }

    @Test
    public void eachPlatformLoadsThenShowsInTheContainer() {
        for (String posId : new String[]{"G1", "K1", "D1", "M1", "Z1"}) {
            // Events and views are reset for each position, so every pass starts from an empty
            // container.
            events.clear();
            container.removeAllViews();
            banner(posId).loadAd(0, container, null);
            TestHost.idleUntil(() -> events.contains("show"));
            find(container, View::hasOnClickListeners).performClick();
            List<String> expected = new ArrayList<>(Arrays.asList("loaded", "show", "click"));
            View close = closeControl();
            // Positions with no close control and not K1 expect only loaded, show and click.
            if (close != null) {
                close.performClick();
                expected.add("close");
            } else if (posId.equals("K1")) {
                // the ks feed's close is its dislike, a long click
                find(container, View::hasOnClickListeners).performLongClick();
                expected.add("close");
            }
            TestHost.idleUntil(() -> events.size() == expected.size());
            // The posId is the assertion message, so a failure names the platform's position.
            assertEquals(posId, expected, events);
        }
    }

    @Test
    public void errorsReachTheListenerAndALoadInFlightDropsTheNext() {
        // A null container gives error 999998 and the unconfigured position "nowhere" gives
        // 999999, expected in that order.
        banner("B1").loadAd(0, null, null);
        banner("nowhere").loadAd(0, container, null);
        TestHost.idleUntil(() -> events.size() == 2);
        assertEquals(Arrays.asList("error 999998", "error 999999"), events);
        BannerAd ad = banner("B1");
        ad.loadAd(0, container, null);
        // A second loadAd while the first is still loading is dropped, so only one loaded and one
        // show follow.
        ad.loadAd(0, container, null);
        TestHost.idleUntil(() -> events.contains("show"));
        assertEquals(Arrays.asList("error 999998", "error 999999", "loaded", "show"), events);
    }
}
