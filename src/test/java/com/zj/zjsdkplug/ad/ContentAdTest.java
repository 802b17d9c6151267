/*
 * Loads ContentAD positions through ContentAd into a FragmentActivity whose content is a
 * FrameLayout with id 42. Each position is one ks entry with posId "5", "five" or "0". The tests
 * record every listener event in order, so they can compare event sequences against page, video
 * and host lifecycle changes.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsContentPage;
import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The content ad through ContentAd as Api.content builds it, against the server and ks stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentAdTest {
    /**
     * Every event is recorded by its short name, in arrival order.
     */
    private final List<String> heard = new ArrayList<>();
    private final ZjContentAdListener listener = new ZjContentAdListener() {
        @Override
        public void onZjAdError(ZjAdError error) {
            heard.add("error " + error.getErrorCode());
        }

        @Override
        public void onPageEnter(KsContentPage.ContentItem item) {
            heard.add("enter");
        }

        @Override
        public void onPageLeave(KsContentPage.ContentItem item) {
            heard.add("leave");
        }

        @Override
        public void onPagePause(KsContentPage.ContentItem item) {
            heard.add("pause");
        }

        @Override
        public void onPageResume(KsContentPage.ContentItem item) {
            heard.add("resume");
        }

        @Override
        public void onVideoPlayStart(KsContentPage.ContentItem item) {
            heard.add("videoStart");
        }

        @Override
        public void onVideoPlayPaused(KsContentPage.ContentItem item) {
            heard.add("videoPaused");
        }

        @Override
        public void onVideoPlayResume(KsContentPage.ContentItem item) {
            heard.add("videoResume");
        }

        @Override
        public void onVideoPlayCompleted(KsContentPage.ContentItem item) {
            heard.add("videoCompleted");
        }

        @Override
        public void onVideoPlayError(KsContentPage.ContentItem item, int what, int extra) {
            heard.add("videoError");
        }
    };
    private AdServer server;
    private ActivityController<FragmentActivity> host;
    private FrameLayout container;

    private static String position(String posId, String ksPosId) {
        // Each position is one ks entry carrying the init_switch and pm_appid params.
        return "\"" + posId + "\":{\"adType\":\"ContentAD\",\"groups\":[[{\"platform\":\"ks\",\"posId\":\"" + ksPosId
                + "\",\"params\":{\"init_switch\":1,\"pm_appid\":\"k\"}}]]}";
    }

    @Before
    public void setUp() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        container = new FrameLayout(host.get());
        // loadAd is given this id, and the page's view is expected to end up inside this
        // container.
        container.setId(42);
        host.get().setContentView(container);
        server = TestHost.startServer("app12", "{\"platforms\":[],\"positions\":{" + position("C1", "5") + ","
                + position("C2", "five") + "," + position("C3", "0") + "}}");
        assertNull(TestHost.init("app12"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aKsPageShowsInTheHostsContainerAndItsEventsReachTheHost() {
        ContentAd ad = new ContentAd(host.get(), "C1", listener);
        ad.loadAd(0, null, 42);
        // Waiting for videoCompleted means enter, resume and videoStart have already been heard.
        TestHost.idleUntil(() -> heard.contains("videoCompleted"));
        Fragment page = (Fragment) ad.getFragment();
        assertSame(container, page.getView().getParent());
        ArrayList<View> ks = new ArrayList<>();
        // Exactly one view in the container shows the text "ks".
        container.findViewsWithText(ks, "ks", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, ks.size());
        // Pausing the host adds "pause" after the events already heard.
        host.pause();
        assertEquals("[enter, resume, videoStart, videoCompleted, pause]", heard.toString());
        ad.hideAd();
        // The hide goes through a fragment transaction, which runs only when the main looper is
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isHidden());
        assertEquals(View.GONE, page.getView().getVisibility());
    }

    @Test
    public void anUnknownPositionAnUnreadableAndABadPosIdFail() {
        new ContentAd(host.get(), "nowhere", listener).loadAd(0, null, 42);
        new ContentAd(host.get(), "C2", listener).loadAd(0, null, 42);
        new ContentAd(host.get(), "C3", listener).loadAd(0, null, 42);
        TestHost.idleUntil(() -> heard.size() == 3);
        // The expected errors follow the load order: 999999 for the unknown position, 999987 for
        // the posId "five" and 999000 for the posId "0".
        assertEquals("[error 999999, error 999987, error 999000]", heard.toString());
    }
}
