/*
 * Checks that DouyinAd.loadAd opens ProxyActivity with a task-page URL on the server. The URL is
 * built from the platform's appId and appkey, an optional per-position app_id, the code id and the
 * user id. Positions D0 and D1 open the page, while D3 and unknown positions fail, as does an
 * empty user. The page's back key finishes the screen.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zj.server.AdServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.activity.ProxyActivity;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdkplug.TestHost;
import com.zj.zjsdkplug.util.HttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DouyinAdTest {
    private final List<Integer> errors = new ArrayList<>();
    private final ZjDouYinAdListener listener = error -> errors.add(error.getErrorCode());
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared start of each DouyinAD position: one "dy" entry with posId c1. Each position
        // then adds its own params object.
        String position = "\":{\"adType\":\"DouyinAD\",\"groups\":[[{\"platform\":\"dy\",\"posId\":\"c1\",\"params\":";
        // The "dy" platform supplies appId dy1 and appkey k1. D0 has no params, D1 sets type 1 and
        // app_id a1, and D3 sets type 3.
        server = TestHost.startServer("app1", "{\"platforms\":[{\"platform\":\"dy\",\"appId\":\"dy1\",\"appkey\":\"k1\"}],"
                + "\"positions\":{\"D0" + position + "{}}]]},\"D1" + position + "{\"type\":1,\"app_id\":\"a1\"}}]]},"
                + "\"D3" + position + "{\"type\":3}}]]}}}");
        // init's result is not checked here; each test relies on it having succeeded.
        TestHost.init("app1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Intent open(String posId) {
        new DouyinAd(activity, posId, listener).loadAd("u1");
        // Returns the Intent of the activity loadAd started, or null when none was started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void typesZeroAndOneOpenTheTaskPageAndBackClosesIt() throws Exception {
        String base = System.getProperty("zjsdk.server") + "/dy?appId=";
        // D1's app_id a1 takes the place of the platform's dy1, while D0, with no params, falls
        // back to dy1.
        assertEquals(base + "a1&appKey=k1&codeId=c1&userId=u1", open("D1").getStringExtra("url"));
        Intent page = open("D0");
        String url = base + "dy1&appKey=k1&codeId=c1&userId=u1";
        assertEquals(url, page.getStringExtra("url"));
        // The server answers the URL itself, with a page naming the code and the user.
        assertTrue(HttpUtils.request(url, null).contains("Tasks c1 for user u1"));

        ProxyActivity screen = Robolectric.buildActivity(ProxyActivity.class, page).setup().get();
        // Built from that Intent, ProxyActivity loads the same URL into its WebView.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.zj_gm_webView)).getLastLoadedUrl());
        screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        // Only the back key closes the page; a volume key leaves it open.
        assertFalse(screen.isFinishing());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void anEmptyUserAnUnknownTypeOrPositionFail() {
        new DouyinAd(activity, "D0", listener).loadAd("");
        open("D3");
        open("D9");
        // An empty user gives 999998, type 3 gives 999997 and the unconfigured D9 gives 999999.
        // None of these calls starts an activity.
        assertEquals("[999998, 999997, 999999]", errors.toString());
    }
}
