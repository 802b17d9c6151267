/*
 * Checks the two news modes that NewsAdImpl picks from an entry's news_plat param, and where its
 * fragment may be placed. With news_plat 0 (N0) it starts ZjNewsFragmentActivity, passing the app
 * id and the ids from the entry's params as extras. With news_plat 1 (N1) it adds a WebView
 * loading the entry's posId over the activity's content, and removes it again in onDestroy. Every
 * outcome reaches the shared listener, which records success or an error code in heard.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.zj.news.ZjNewsFragmentActivity;
import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjNewsListener;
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
public class NewsAdImplTest {
    private final List<String> heard = new ArrayList<>();
    private final ZjNewsListener listener = new ZjNewsListener() {
        @Override
        public void onZjAdError(ZjAdError error) {
            heard.add("error " + error.getErrorCode());
        }

        @Override
        public void onSuccess() {
            heard.add("success");
        }
    };
    private AdServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The param keys are read exactly as written, including intertital_id, and come out as the
        // interstitialId, nativeExpressId and bannerId extras.
        server = TestHost.startServer("app1", "{\"positions\":{"
                + "\"N0\":{\"adType\":\"NEWS_AD\",\"groups\":[[{\"platform\":\"ZJ\",\"posId\":\"\",\"params\":{\"news_plat\":0,"
                + "\"intertital_id\":\"i1\",\"native_express_id\":\"e1\",\"banner_id\":\"b1\"}}]]},"
                + "\"N1\":{\"adType\":\"NEWS_AD\",\"groups\":[[{\"platform\":\"ZJ\",\"posId\":\"https://wap.example/n\",\"params\":{\"news_plat\":1}}]]}}}");
        TestHost.init("app1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void newsPlat0OpensTheNewsScreenWithItsIds() {
        new NewsAdImpl(activity, "N0", listener).loadAd();
        // loadAd starts the activity without any idling, so the intent is available at once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjNewsFragmentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("app1", intent.getStringExtra("app_id"));
        assertEquals("i1", intent.getStringExtra("interstitialId"));
        assertEquals("e1", intent.getStringExtra("nativeExpressId"));
        assertEquals("b1", intent.getStringExtra("bannerId"));
        // success is only heard once the news activity has been created and set up.
        Robolectric.buildActivity(ZjNewsFragmentActivity.class, intent).setup();
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals("[success]", heard.toString());
    }

    @Test
    public void newsPlat1OpensTheWapViewAndItsSuccessReachesTheHost() {
        NewsAdImpl news = new NewsAdImpl(activity, "N1", listener);
        news.loadAd();
        TestHost.idleUntil(() -> !heard.isEmpty());
        assertEquals("[success]", heard.toString());
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The web view is the last child added to the content frame.
        WebView wap = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("https://wap.example/n", shadowOf(wap).getLastLoadedUrl());
        news.onDestroy();
        // onDestroy detaches the web view from its parent.
        assertEquals(null, wap.getParent());
    }

    @Test
    public void theFragmentGoesIntoAFragmentActivityOnly() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        frame.setId(42);
        host.setContentView(frame);
        // Given a container id, loadAd puts the fragment into the view with that id. Idling the
        // looper lets the fragment transaction run.
        new NewsAdImpl(host, "N0", listener).loadAd(42);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, frame.getChildCount());
        TestHost.idleUntil(() -> !heard.isEmpty());
        // A plain Activity, a null activity and an unknown position each fail without idling and
        // in call order: 999997 twice, then 999999.
        new NewsAdImpl(activity, "N0", listener).loadAd(42);
        new NewsAdImpl(null, "N0", listener).loadAd(42);
        new NewsAdImpl(activity, "N9", listener).loadAd();
        assertEquals("[success, error 999997, error 999997, error 999999]", heard.toString());
    }
}
