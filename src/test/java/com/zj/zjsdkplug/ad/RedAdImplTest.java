/*
 * Loads and shows a volice red ad for one position through RedAdImpl, recording every host
 * callback in events. onGetRewardInfo answers -3, and the shown ad's label reads +0.0, so a
 * negative answer is shown as zero. The load must be heard before showAd is called. The shown ad
 * becomes the last child of the activity's content.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RedAdImplTest {
    private final List<String> events = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private AdServer server;

    private final ZjRedAdListener host = new ZjRedAdListener() {
        public float onGetRewardInfo(int type, int amount) {
            events.add("asked " + type + " " + amount);
            // A negative worth, which the label shows as 0.0.
            return -3;
        }
        public void onZjAdError(ZjAdError e) { events.add("error " + e.getErrorCode()); }
        public void onZjAdLoad() { events.add("load"); }
        public void onZjAdShow() { events.add("show"); }
        public void onZjAdSuccess(int type, int amount) { events.add("success " + type + " " + amount); }
        public void onZjAdClose() { events.add("close"); }
    };

    @Before
    public void start() throws Exception {
        server = TestHost.startServer("app17", "{\"platforms\":[],\"positions\":{\"R1\":{\"adType\":\"VoliceRedAD\","
                + "\"groups\":[[{\"platform\":\"volice\",\"posId\":\"v1\"}]]}}}");
        TestHost.init("app17");
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void loadThenShowGivesLoadShowSuccessAndCloseWithTheWorthNeverBelowZero() {
        RedAdImpl ad = new RedAdImpl(activity, "R1", host);
        // Takes a user id and a second string; an empty user id makes the load fail at once.
        ad.loadAd("u1", "x");
        TestHost.idleUntil(() -> events.contains("load"));
        ad.showAd();
        ViewGroup content = activity.findViewById(android.R.id.content);
        ViewGroup shown = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        assertEquals("volice +0.0", ((TextView) shown.getChildAt(0)).getText().toString());
        // Four events (load, asked, show and success) arrive before close is clicked, which adds
        // the fifth.
        TestHost.idleUntil(() -> events.size() == 4);
        shown.findViewWithTag("close").performClick();
        assertEquals(Arrays.asList("load", "asked 1 20", "show", "success 1 20", "close"), events);
    }

    @Test
    public void anEmptyUserIdGives999998AndAnUnknownPosition999999() {
        // Both errors are heard without idling, in call order.
        new RedAdImpl(activity, "R1", host).loadAd("", "x");
        new RedAdImpl(activity, "nowhere", host).loadAd("u1", "x");
        assertEquals(Arrays.asList("error 999998", "error 999999"), events);
    }
}
