/*
 * Tests InterstitialAd against a config with one position per case: I1 on gdt, M1 on MTG with type
 * 2, and B1 to B4 on BD with is_chapin 1 to 4. load constructs and loads each ad and logs listener
 * callbacks in events, but waits only for the first one, so tests idle for the later events they
 * need. They check showing over the activity and in a dialog, which adapter class each is_chapin
 * value builds, and the error codes for an unsupported type and an unknown position.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.zj.server.AdServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjInterstitialAdListener;
import com.zj.zjsdkplug.TestHost;
import com.zj.zjsdkplug.baidu.BaiduFeedAd;
import com.zj.zjsdkplug.baidu.BaiduInterstitialAd;
import com.zj.zjsdkplug.baidu.BaiduInterstitialExpressAd;
import com.zj.zjsdkplug.baidu.BaiduVerityFeedAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The interstitial ad through InterstitialAd as Api builds it, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdTest {
    private final List<String> events = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    /**
     * Every entry uses posId x1; the posId argument is only the key of the position.
     */
    private static String position(String posId, String platform, String params) {
        return "\"" + posId + "\":{\"adType\":\"InterstitialAd\",\"groups\":[[{\"platform\":\"" + platform
                + "\",\"posId\":\"x1\",\"params\":{" + params + "}}]]}";
    }

    @Before
    public void setUp() throws Exception {
        String config = "{\"platforms\":[],\"positions\":{" + position("I1", "gdt", "")
                + "," + position("M1", "MTG", "\"type\":2");
        // Adds positions B1 to B4, whose is_chapin value equals their number.
        for (int i = 1; i <= 4; i++) {
            config += "," + position("B" + i, "BD", "\"is_chapin\":" + i);
        }
        server = TestHost.startServer("app7", config + "}}");
        assertEquals(null, TestHost.init("app7"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private InterstitialAd load(String posId) {
        InterstitialAd ad = new InterstitialAd(activity, posId, new ZjInterstitialAdListener() {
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
        });
        ad.loadAd(false);
        // Returns after the first callback, which is loaded on success or an error.
        TestHost.idleUntil(() -> !events.isEmpty());
        return ad;
    }

    /**
     * Finds the first view in the activity window showing the given text, or null; the ad and its
     * close button are found by their text.
     */
    private View shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void loadThenShowPutsTheAdOverTheActivity() {
        InterstitialAd ad = load("I1");
        ad.showAd();
        TestHost.idleUntil(() -> events.contains("show"));
        // The gdt ad shows the text "gdt", and the "×" view closes it.
        shown("gdt").performClick();
        shown("×").performClick();
        TestHost.idleUntil(() -> events.contains("close"));
        assertEquals(Arrays.asList("loaded", "show", "click", "close"), events);
        // After closing, no view with the ad's text is left in the activity window.
        assertEquals(null, shown("gdt"));
        TestHost.idleUntil(() -> server.reports().toString().contains("Event_Click"));
    }

    @Test
    public void showAsPopupShowsTheAdInADialog() {
        InterstitialAd ad = load("I1");
        ad.showAsPopup();
        TestHost.idleUntil(() -> events.contains("show"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A popup puts the ad only in the dialog's window, so the activity window has no "gdt"
        // view.
        assertEquals(null, shown("gdt"));
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "gdt", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void eachIsChapinBuildsItsBaiduClass() throws Exception {
        Class<?>[] expected = {BaiduInterstitialExpressAd.class, BaiduInterstitialAd.class, BaiduFeedAd.class, BaiduVerityFeedAd.class};
        // Reads the private field adapter by reflection, so the test depends on that field name.
        Field adapter = InterstitialAd.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        for (int i = 1; i <= 4; i++) {
            events.clear();
            InterstitialAd ad = load("B" + i);
            assertEquals(Arrays.asList("loaded"), events);
            // is_chapin 1 to 4 map in order to the classes in expected, indexed from i - 1.
            assertSame(expected[i - 1], adapter.get(ad).getClass());
        }
    }

    @Test
    public void baiduFeedInterstitialsShowTheirImageInADialog() {
        // Only is_chapin 3 and 4, which build the feed classes, are shown here.
        for (int i = 3; i <= 4; i++) {
            events.clear();
            load("B" + i).showAd();
            // Waits for a second event past loaded.
            TestHost.idleUntil(() -> events.size() > 1);
            assertEquals(Arrays.asList("loaded", "show"), events);
            ImageView image = ShadowDialog.getLatestDialog().findViewById(R.id.zj_native_main_image);
            assertNotNull(image.getDrawable());
        }
    }

    @Test
    public void anUnknownTypeOrPositionFails() {
        load("M1");
        // The MTG entry with type 2 fails with 999997, and the unknown position NOPE with 999999.
        assertEquals(Arrays.asList("error 999997"), events);
        events.clear();
        load("NOPE");
        assertEquals(Arrays.asList("error 999999"), events);
    }
}
