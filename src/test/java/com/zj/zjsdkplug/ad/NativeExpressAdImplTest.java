/*
 * Drives NativeExpressAdImpl for four configured positions and one unknown position. It checks the
 * callbacks the host listener hears, the views rendered into the container, and what reaches the
 * server's reports. Each test builds the impl with a position and a listener, calls loadAd with a
 * size, a flag and an ad count, then runs the looper until the wanted event arrives. A count of 0
 * renders one ad into the shared container. A count of 2 hands a list of ads to a
 * ZjNativeExpressAdListListener, and the host renders each ad into its own frame. find locates the
 * rendered platform label and the close button by their text.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNativeAd;
import com.zj.zjsdk.ad.ZjNativeExpressAdListListener;
import com.zj.zjsdk.ad.ZjNativeExpressAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeExpressAdImplTest {
    /**
     * Only ks is declared under platforms. In E3 every entry of the first group fails, so the ad
     * has to come from the MTG entry in the second group.
     */
    private static final String CONFIG = "{\"platforms\":[{\"platform\":\"ks\",\"appId\":\"ks-1\"}],\"positions\":{"
            + "\"E1\":{\"adType\":\"NativeExpress\",\"groups\":[[{\"platform\":\"gdt\",\"posId\":\"g1\"}]]},"
            + "\"E2\":{\"adType\":\"NativeExpress\",\"groups\":[[{\"platform\":\"TT\",\"posId\":\"t1\"}]]},"
            + "\"E3\":{\"adType\":\"NativeExpress\",\"groups\":[[{\"platform\":\"gdt\",\"posId\":\"\"},"
            + "{\"platform\":\"ZJ\",\"posId\":\"https://zj.example/\"},{\"platform\":\"BD\",\"posId\":\"\"}],"
            + "[{\"platform\":\"MTG\",\"posId\":\"m1\"}]]},"
            + "\"E4\":{\"adType\":\"NativeExpress\",\"groups\":[[{\"platform\":\"ks\",\"posId\":\"5\"}]]}}}";

    private AdServer server;
    private Activity activity;
    /**
     * Put on screen in setUp. Single-ad loads render into it, and the list test adds its frames to
     * it.
     */
    private FrameLayout container;

    /** The host's listener: records the events it hears. */
    static class Plain implements ZjNativeExpressAdListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onZjAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onZjAdError(ZjAdError error) {
            events.add("error " + error.getErrorCode());
        }

        @Override
        public void onZjAdShow() {
            events.add("show");
        }

        @Override
        public void onZjAdClicked() {
            events.add("click");
        }

        @Override
        public void onZjAdClosed() {
            events.add("close");
        }
    }

    /**
     * The list callback stores the ads instead of recording an event, so a list load adds nothing
     * to events.
     */
    static class ListListener extends Plain implements ZjNativeExpressAdListListener {
        List<ZjNativeAd> ads;

        @Override
        public void onZjAdLoaded(List<ZjNativeAd> ads) {
            this.ads = ads;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer("app1", CONFIG);
        // Cleared before init so no ks state from an earlier test carries over.
        KsAdSDK.appId = null;
        TestHost.init("app1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The view in v showing text, or null. */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void oneAdRendersIntoTheContainer() {
        Plain listener = new Plain();
        // A count of 0 asks for a single ad rendered into the container at 300 by 200.
        new NativeExpressAdImpl(activity, "E1", container, listener).loadAd(new ZjSize(300, 200), false, 0);
        TestHost.idleUntil(() -> listener.events.contains("show"));
        // loaded must be heard before show.
        assertEquals("loaded", listener.events.get(0));
        find(container, "gdt").performClick();
        TestHost.idleUntil(() -> listener.events.contains("click"));
        // The close button's text is ×, and closing removes the ad's views from the container.
        find(container, "×").performClick();
        TestHost.idleUntil(() -> listener.events.contains("close"));
        assertEquals(0, container.getChildCount());
        // The click reaches the server's reports asynchronously, so the looper runs until the
        // report appears.
        TestHost.idleUntil(() -> server.reports().toString().contains("Event_Click"));
    }

    @Test
    public void aKsEntryLoadsAfterInitAlone() {
        Plain listener = new Plain();
        // A null size is accepted. E4's only entry is ks, and nothing but setUp's init has
        // prepared ks.
        new NativeExpressAdImpl(activity, "E4", container, listener).loadAd(null, false, 0);
        TestHost.idleUntil(() -> listener.events.contains("show"));
        find(container, "ks").performClick();
        TestHost.idleUntil(() -> listener.events.contains("click"));
        assertEquals("[loaded, show, click]", listener.events.toString());
    }

    @Test
    public void aListOfTwoAdsRenders() {
        ListListener listener = new ListListener();
        // A count of 2 is answered through the list callback, which needs a listener implementing
        // ZjNativeExpressAdListListener.
        new NativeExpressAdImpl(activity, "E2", container, listener).loadAd(null, false, 2);
        TestHost.idleUntil(() -> listener.ads != null);
        assertEquals(2, listener.ads.size());
        for (ZjNativeAd ad : listener.ads) {
            FrameLayout frame = new FrameLayout(activity);
            container.addView(frame);
            // Each ad renders into its own frame, and the frame is already inside the on-screen
            // container.
            ad.render(frame);
            assertNotNull(find(frame, "TT"));
        }
        // Each rendered ad reports one show, and no loaded event appears because the list callback
        // took its place.
        TestHost.idleUntil(() -> listener.events.size() == 2);
        assertEquals("[show, show]", listener.events.toString());
    }

    @Test
    public void aListNeedsTheListListener() {
        Plain listener = new Plain();
        // Same request as aListOfTwoAdsRenders but with a plain listener, so the load ends in
        // error 999997 instead of delivering ads.
        new NativeExpressAdImpl(activity, "E2", container, listener).loadAd(null, false, 2);
        TestHost.idleUntil(() -> !listener.events.isEmpty());
        assertEquals("[error 999997]", listener.events.toString());
    }

    @Test
    public void failingEntriesFallToTheNext() {
        Plain listener = new Plain();
        new NativeExpressAdImpl(activity, "E3", container, listener).loadAd(null, false, 0);
        TestHost.idleUntil(() -> listener.events.contains("show"));
        assertEquals("[loaded, show]", listener.events.toString());
        find(container, "MTG").performClick();
        find(container, "×").performClick();
        TestHost.idleUntil(() -> listener.events.contains("close"));
        // For this ad, the close is checked through the container being hidden.
        assertEquals(View.GONE, container.getVisibility());
        // The failures of the first group's entries reach the reports asynchronously, and each of
        // the three codes must appear before the test ends.
        TestHost.idleUntil(() -> server.reports().toString().contains("30001")
                && server.reports().toString().contains("4001") && server.reports().toString().contains("999000"));
    }

    @Test
    public void anUnknownPositionFails() {
        Plain listener = new Plain();
        // nope is not in CONFIG, so error 999999 is the only event heard.
        new NativeExpressAdImpl(activity, "nope", container, listener).loadAd(null, false, 0);
        TestHost.idleUntil(() -> !listener.events.isEmpty());
        assertEquals("[error 999999]", listener.events.toString());
    }
}
