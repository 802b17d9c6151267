/*
 * Exercises NativeMovieAdImpl on four configured positions. It renders a poster, a hidden media
 * view and a skip countdown into the container, and reports load, shown, clicked, complete and
 * skip to the host. load builds the impl with a listener that writes into the shared events list,
 * calls loadAd with the given minimum, and runs the looper until shown or an error arrives. The
 * tests then advance the main looper's clock with idleFor to drive the countdown. They call
 * onResume and onDestroy as an activity would.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zj.server.AdServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjNativeMovieAdListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The native movie ad through NativeMovieAdImpl as Api.nativeMovie builds it: gdt image ad "img1"
 * (M1), ks image ad "2" (M2), a waterfall whose first two entries fail (M3) and gdt one-image ad
 * "1img4" (M4).
 */
@RunWith(RobolectricTestRunner.class)
public class NativeMovieAdImplTest {
    /**
     * No platforms are declared, and M2's ks entry carries its own params. In M3 the first group
     * fails through an empty posId and the unsupported platform xx, so the ad comes from GDT2 in
     * the second group.
     */
    private static final String CONFIG = "{\"platforms\":[],\"positions\":{"
            + "\"M1\":{\"adType\":\"NativeAd\",\"groups\":[[{\"platform\":\"gdt\",\"posId\":\"img1\"}]]},"
            + "\"M2\":{\"adType\":\"NativeAd\",\"groups\":[[{\"platform\":\"ks\",\"posId\":\"2\","
            + "\"params\":{\"init_switch\":1,\"pm_appid\":\"ks1\"}}]]},"
            + "\"M3\":{\"adType\":\"NativeAd\",\"groups\":[[{\"platform\":\"gdt\",\"posId\":\"\"},"
            + "{\"platform\":\"xx\",\"posId\":\"x1\"}],[{\"platform\":\"GDT2\",\"posId\":\"img3\"}]]},"
            + "\"M4\":{\"adType\":\"NativeAd\",\"groups\":[[{\"platform\":\"gdt\",\"posId\":\"1img4\"}]]}}}";

    /**
     * Shared by every listener load creates, so a test clears it before a second load.
     */
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer("app11", CONFIG);
        assertNull(TestHost.init("app11"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private NativeMovieAdImpl load(String posId, int minWH) {
        NativeMovieAdImpl ad = new NativeMovieAdImpl(activity, posId, container, new ZjNativeMovieAdListener() {
            @Override
            public void onZjAdLoad() {
                events.add("load");
            }

            @Override
            public void onZjAdError(ZjAdError error) {
                events.add("error " + error.getErrorCode());
            }

            @Override
            public void onZjAdShown() {
                events.add("shown");
            }

            @Override
            public void onZjAdClicked() {
                events.add("clicked");
            }

            @Override
            public void onZjVideoCompleted() {
                events.add("complete");
            }

            @Override
            public void onZjVideoSkip() {
                events.add("skip");
            }
        });
        ad.loadAd(minWH, false);
        // Waits for shown or any error, so a failed load returns with only its error recorded.
        TestHost.idleUntil(() -> events.contains("shown") || events.toString().contains("error"));
        return ad;
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock by the given seconds and runs the delayed tasks that
        // fall due, which is what moves the countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void gdtPosterCountsDownKeepsOnResumeAndCompletes() {
        NativeMovieAdImpl ad = load("M1", 3);
        assertEquals(Arrays.asList("load", "shown"), events);
        View poster = container.findViewById(R.id.zj_img_poster);
        TextView skip = container.findViewById(R.id.zj_skip_view);
        assertEquals(View.VISIBLE, poster.getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.zj_ad_mediaView).getVisibility());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // Right after showing, the countdown text is 5 or 6, since the first tick may already have
        // run.
        assertTrue(skip.getText().toString(), skip.getText().toString().matches("[56]"));

        ad.onResume();
        poster.performClick();
        // After five seconds the click is heard but not complete; complete arrives within the next
        // two, so the count ends between 5 and 7 seconds.
        idleFor(5);
        assertEquals(Arrays.asList("load", "shown", "clicked"), events);
        idleFor(2);
        assertEquals(Arrays.asList("load", "shown", "clicked", "complete"), events);
        TestHost.idleUntil(() -> server.reports().stream().anyMatch(r -> r.contains("Event_Click")));
    }

    @Test
    public void aGdtOneImageAdShowsItsPosterToTapAndCountsDown() {
        load("M4", 3);
        View poster = container.findViewById(R.id.zj_img_poster);
        assertEquals(View.VISIBLE, poster.getVisibility());
        poster.performClick();
        // Seven seconds cover the whole countdown, as they do for M1.
        idleFor(7);
        assertEquals(Arrays.asList("load", "shown", "clicked", "complete"), events);
    }

    @Test
    public void onDestroyEndsTheAd() {
        NativeMovieAdImpl ad = load("M1", 3);
        // After onDestroy, neither ten seconds of countdown nor a click on the poster adds any
        // event.
        ad.onDestroy();
        idleFor(10);
        container.findViewById(R.id.zj_img_poster).performClick();
        assertEquals(Arrays.asList("load", "shown"), events);
    }

    @Test
    public void ksRouteShowsPosterAndSkips() {
        NativeMovieAdImpl ad = load("M2", 2);
        assertEquals(Arrays.asList("load", "shown"), events);
        View adContainer = container.findViewById(R.id.zj_nativeAdContainer);
        assertEquals(View.VISIBLE, container.findViewById(R.id.zj_img_poster).getVisibility());
        // On the ks route the click is taken by the ad container rather than the poster.
        adContainer.performClick();
        ad.onResume();
        idleFor(5);
        assertEquals(Arrays.asList("load", "shown", "clicked", "complete"), events);

        TextView skip = container.findViewById(R.id.zj_skip_view);
        // Skipping after completion records skip as the fifth event and hides the ad container.
        // idleFor(0) only runs the tasks that are already due.
        skip.performClick();
        idleFor(0);
        assertEquals("skip", events.get(4));
        assertEquals(View.GONE, adContainer.getVisibility());
    }

    @Test
    public void failingEntriesFallBackAndUnknownPositionFails() {
        load("M3", 3);
        assertEquals(Arrays.asList("load", "shown"), events);
        // Both failures of the first group are reported to the server with their codes and
        // messages.
        TestHost.idleUntil(() -> server.reports().stream().anyMatch(r -> r.contains("4001:posId is empty"))
                && server.reports().stream().anyMatch(r -> r.contains("999997:plat xx not support")));

        events.clear();
        // No position 999999 is configured, so the load ends in error 999999 alone.
        load("999999", 3);
        assertEquals(Arrays.asList("error 999999"), events);
    }
}
