/*
 * Robolectric tests that run SplashAd end to end against a local ad server, which TestHost starts
 * with a position config and then initialises for "app3". Each test builds an ad through splash(),
 * whose listener writes every callback name into events. Each test then runs the main looper,
 * through TestHost.idleUntil or idleFor, until the expected callbacks have arrived, and compares
 * the whole event list. The cases cover failing over within a waterfall group, loading without
 * showing and then showing for each platform, the ks native image, and the error codes the
 * listener gets.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zj.server.AdServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The splash ad through SplashAd as Api.splash builds it, against the server and SDK stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {
    /**
     * Ordered log of listener callbacks; tests compare it as an exact list, so an extra, missing
     * or reordered callback fails the test.
     */
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;
    private FrameLayout container;

    /**
     * Builds one JSON member for the positions object, with a single group. For example,
     * position("F1", entry("gdt", "", "")) gives
     * "F1":{"adType":"SplashAD","groups":[[{"platform":"gdt","posId":"","params":{}}]]}. Values
     * are pasted in without escaping, so they must not contain quotes or backslashes.
     */
    private static String position(String posId, String entries) {
        return "\"" + posId + "\":{\"adType\":\"SplashAD\",\"groups\":[[" + entries + "]]}";
    }

    /**
     * params is raw member text placed inside the braces; an empty string gives an empty params
     * object.
     */
    private static String entry(String platform, String posId, String params) {
        return "{\"platform\":\"" + platform + "\",\"posId\":\"" + posId + "\",\"params\":{" + params + "}}";
    }

    @Before
    public void setUp() throws Exception {
        // setup() takes the activity through create, start and resume, and the container becomes
        // its content, so ads placed in it are attached to a window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        // Writes an 8x8 PNG into the cache dir so the Z1 entry's image param points at a real
        // decodable file.
        File image = new File(activity.getCacheDir(), "zj.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // K1 and K0 share these params and differ only in splash_native, which
        // theKsNativeSplashImageAdShowsItsImage depends on.
        String ks = "\"init_switch\":1,\"pm_appid\":\"k\"";
        // S1 and F1 start with a gdt entry that has an empty posId, which the tests expect to
        // fail. S1 falls back to TT t1, while F1 has nothing after it. Every other position holds
        // a single entry for one platform.
        server = TestHost.startServer("app3", "{\"platforms\":[],\"positions\":{"
                + position("S1", entry("gdt", "", "") + "," + entry("TT", "t1", "")) + ","
                + position("F1", entry("gdt", "", "")) + ","
                + position("G1", entry("gdt", "g1", "")) + ","
                + position("K1", entry("ks", "2", ks + ",\"splash_native\":1")) + ","
                + position("K0", entry("ks", "3", ks)) + ","
                + position("Z1", entry("ZJ", "https://zj.example/go", "\"image\":\"" + image + "\"")) + ","
                + position("M1", entry("MTG", "m1", "")) + ","
                + position("B1", entry("BD", "b1", "")) + ","
                + position("X1", entry("sig", "x1", "")) + "}}");
        // setUp fails before any test runs unless init returns null.
        assertNull(TestHost.init("app3"));
    }

    @After
    public void tearDown() {
        // Each test starts its own server in setUp, so each must stop it here.
        server.stop();
    }

    /**
     * Every callback goes through add, so each one is checked to arrive on the main thread.
     */
    private SplashAd splash(String posId) {
        return new SplashAd(activity, posId, 3, new ZjSplashAdListener() {
            @Override
            public void onZjAdLoaded() {
                add("loaded");
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                add("error " + error.getErrorCode());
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
            public void onZjAdDismissed() {
                add("dismissed");
            }

            @Override
            public void onZjAdTickOver() {
                add("tickOver");
            }
        });
    }

    private void add(String event) {
        // A callback delivered from a background thread fails this assertion.
        assertSame(Looper.getMainLooper().getThread(), Thread.currentThread());
        events.add(event);
    }

    /** The first view in the container that takes clicks: the ad's placeholder. */
    private static View clickable(View view) {
        // Pre-order search: a view is checked before its children, and children in index order. So
        // a clickable frame, such as the Baidu placeholder whose close child is also clickable, is
        // returned before its close control. It returns null when nothing in the tree has a click
        // listener.
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void idleFor(int seconds) {
        // Advances the paused main looper's clock and runs the tasks that fall due, so timed
        // callbacks arrive without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void aFailedEntryGivesWayToTheNextWhoseAdShowsInTheContainer() {
        // S1's first entry fails, so the TT entry loads and its view, a TextView reading "TT",
        // becomes the container's first child.
        splash("S1").fetchAndShowIn(container);
        TestHost.idleUntil(() -> events.contains("show"));
        TextView ad = (TextView) container.getChildAt(0);
        assertEquals("TT", ad.getText().toString());
        ad.performClick();
        idleFor(4);
        // After the click and four idled seconds, the log must end with tickOver, and no dismissed
        // may appear.
        assertEquals(Arrays.asList("loaded", "show", "click", "tickOver"), events);
    }

    @Test
    public void eachPlatformFetchesOnlyThenShowsWhenAsked() {
        // Each pair is a position and the last callback expected after the ad is clicked, its
        // close control is clicked if it has one, and six seconds are idled.
        String[][] cases = {{"G1", "dismissed"}, {"K1", "tickOver"}, {"K0", "tickOver"}, {"Z1", "tickOver"},
                {"M1", "dismissed"}, {"B1", "dismissed"}, {"X1", "dismissed"}};
        for (String[] c : cases) {
            // events and container are shared across iterations, so both are reset for each case.
            events.clear();
            container.removeAllViews();
            SplashAd ad = splash(c[0]);
            ad.fetchAdOnly();
            TestHost.idleUntil(() -> events.contains("loaded"));
            // fetchAdOnly must load without adding any view; c[0] names the failing case in the
            // message.
            assertEquals(c[0], 0, container.getChildCount());
            ad.showAd(container);
            TestHost.idleUntil(() -> events.contains("show"));
            clickable(container).performClick();
            // Only some ads carry a view tagged "close" (the Baidu placeholder does);
            // findViewWithTag also checks the container itself.
            View close = container.findViewWithTag("close");
            if (close != null) {
                close.performClick();
            }
            idleFor(6);
            assertEquals(c[0], Arrays.asList("loaded", "show", "click", c[1]), events);
        }
    }

    @Test
    public void theKsNativeSplashImageAdShowsItsImage() {
        splash("K1").fetchAndShowIn(container);
        TestHost.idleUntil(() -> events.contains("show"));
        // The image may only be set after show, so the drawable is awaited rather than read at
        // once.
        ImageView image = container.findViewById(R.id.zj_ks_image_ad);
        TestHost.idleUntil(() -> image.getDrawable() != null);
    }

    @Test
    public void errorsReachTheListenerAndARetryIsAnswered() {
        // A null container is expected to give 999998 and an unknown position 999999. The expected
        // order assumes both arrive before F1's answer.
        splash("S1").fetchAndShowIn(null);
        splash("nowhere").fetchAndShowIn(container);
        SplashAd failing = splash("F1");
        failing.fetchAdOnly();
        TestHost.idleUntil(() -> events.size() == 3);
        // A second fetchAdOnly on the same failed SplashAd must be answered again, with the same
        // 4001.
        failing.fetchAdOnly();
        TestHost.idleUntil(() -> events.size() == 4);
        assertEquals(Arrays.asList("error 999998", "error 999999", "error 4001", "error 4001"), events);
    }
}
