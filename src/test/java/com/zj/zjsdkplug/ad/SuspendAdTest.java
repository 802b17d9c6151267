/*
 * Robolectric tests of SuspendAd against a local server holding three H5AD positions for "app1".
 * S1 has a ZJ entry whose image is a real 20x20 PNG and whose posId is its click URL, S2 points at
 * a missing image, and S3 has one empty group. One shared listener writes callbacks into heard.
 * The tests check that the image loads, that a tap opens the click URL through ProxyActivity, and
 * which error codes a missing image, an unknown position and an empty group give.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zj.server.AdServer;
import com.zj.zjsdk.activity.ProxyActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjAdListener;
import com.zj.zjsdkplug.TestHost;
import com.zj.zjsdkplug.ZjGameActivity;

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
public class SuspendAdTest {
    /**
     * Ordered callback log; tests compare its toString, so order and count matter.
     */
    private final List<String> heard = new ArrayList<>();
    /**
     * Shared by every SuspendAd in a test, so the errors of several ads land in the one list.
     * Unlike SplashAdTest, it makes no thread check.
     */
    private final ZjAdListener listener = new ZjAdListener() {
        @Override
        public void onZjAdError(ZjAdError error) {
            heard.add("error " + error.getErrorCode());
        }

        @Override
        public void onZjAdLoaded() {
            heard.add("loaded");
        }

        @Override
        public void onZjAdShow() {
            heard.add("show");
        }

        @Override
        public void onZjAdClicked() {
            heard.add("clicked");
        }
    };
    private AdServer server;
    private Activity activity;
    private FrameLayout container;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The path is pasted into the JSON unescaped, so the cache dir path must not contain
        // quotes or backslashes.
        File image = new File(activity.getCacheDir(), "suspend.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // S3's groups hold one group with no entries, and S9 appears nowhere in the config.
        server = TestHost.startServer("app1", "{\"positions\":{"
                + "\"S1\":{\"adType\":\"H5AD\",\"groups\":[[{\"platform\":\"ZJ\",\"posId\":\"https://click.example/s1\",\"params\":{\"image\":\"" + image + "\"}}]]},"
                + "\"S2\":{\"adType\":\"H5AD\",\"groups\":[[{\"platform\":\"ZJ\",\"posId\":\"https://click.example/s2\",\"params\":{\"image\":\"/no/such.png\"}}]]},"
                + "\"S3\":{\"adType\":\"H5AD\",\"groups\":[[]]}}}");
        // Unlike SplashAdTest, the init result is not checked here.
        TestHost.init("app1");
        container = new FrameLayout(activity);
        activity.setContentView(container, new FrameLayout.LayoutParams(200, 200));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theEntrysImageShowsAndATapOpensItsClickUrl() {
        // loadAd adds the ImageView to the container at once, since the test reads child 0 right
        // afterwards without idling.
        new SuspendAd(activity, "S1", container, null, listener).loadAd();
        // Layout is set by hand so the container and image have 200x200 bounds while the image
        // loads.
        container.layout(0, 0, 200, 200);
        ImageView image = (ImageView) container.getChildAt(0);
        image.layout(0, 0, 200, 200);
        // Waits for both the drawable and the two callbacks, loaded and show.
        TestHost.idleUntil(() -> image.getDrawable() != null && heard.size() == 2);
        assertEquals("[loaded, show]", heard.toString());
        image.performClick();
        // The click is reported synchronously: the assertion follows performClick without idling.
        assertEquals("[loaded, show, clicked]", heard.toString());
        // The tap starts an activity whose intent names ZjGameActivity under PLUG_CLASS and
        // carries the entry's posId as "url".
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZjGameActivity.class.getName(), opened.getStringExtra(ProxyActivity.PLUG_CLASS));
        assertEquals("https://click.example/s1", opened.getStringExtra("url"));
    }

    @Test
    public void anImageThatCannotLoadOrAnUnknownPositionFails() {
        // The missing image is expected to give error 99996, but only after the image view is laid
        // out and the looper has run.
        new SuspendAd(activity, "S2", container, null, listener).loadAd();
        container.getChildAt(0).layout(0, 0, 200, 200);
        TestHost.idleUntil(() -> !heard.isEmpty());
        // Merely constructing with an unknown position (S9) or an empty group (S3) reports 999999
        // synchronously, since the assertion follows without idling.
        new SuspendAd(activity, "S9", container, null, listener);
        new SuspendAd(activity, "S3", container, null, listener);
        assertEquals("[error 99996, error 999999, error 999999]", heard.toString());
    }
}
