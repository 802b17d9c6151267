/*
 * Tests H5Ad, which opens the game page for a user as soon as it is constructed. The test checks
 * the intent's extras, builds the ProxyActivity from that intent, and calls the page's JavaScript
 * interfaces directly to check that their events reach the host listener. A dynamic proxy listener
 * logs every call, so each ZjH5ContentListener method shows up in heard without an override. It
 * also checks that Back ends the game with onGameExit and that events stop reaching the host after
 * onDestroy.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.zj.server.AdServer;
import com.zj.zjsdk.R;
import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.activity.ProxyActivity;
import com.zj.zjsdkplug.TestHost;
import com.zj.zjsdkplug.js.ZjJSAdSdk;
import com.zj.zjsdkplug.js.ZjJSAppSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class H5AdTest {
    private final List<String> heard = new ArrayList<>();
    /**
     * Hears each event as "name arg…", a user as its id.
     */
    private final ZjH5ContentListener listener = (ZjH5ContentListener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{ZjH5ContentListener.class}, (p, m, args) -> {
                StringBuilder event = new StringBuilder(m.getName());
                for (Object arg : args == null ? new Object[0] : args) {
                    event.append(' ').append(arg instanceof ZjUser ? ((ZjUser) arg).userId : arg);
                }
                heard.add(event.toString());
                return null;
            });
    /**
     * Id u1, integral 5 and device id dev1 are read back from the intent extras below.
     */
    private final ZjUser user = new ZjUser("u1", "Ann", "https://a.example/ann.png", 5, "dev1");
    private AdServer server;
    private Activity activity;
    private String page;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        File file = new File(activity.getCacheDir(), "game.html");
        // The expected log holds a single onFinishTasks, so the one the test sees comes from the
        // direct call below and not from this script.
        Files.write(file.toPath(), "<script>ZjJSAppSdk.finishTasks(30)</script>".getBytes());
        page = "file://" + file;
        server = TestHost.startServer("app1", "{\"positions\":{\"H1\":{\"adType\":\"H5AD\",\"groups\":"
                + "[[{\"platform\":\"ZJ\",\"posId\":\"game1\",\"params\":{\"url\":\"" + page + "\"}}]]}}}");
        // The init result is not checked here.
        TestHost.init("app1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void theGamePageOpensForTheUserAndItsEventsReachTheHostUntilDestroy() {
        // No load call is needed; construction alone starts the game activity.
        H5Ad h5 = new H5Ad(activity, "H1", user, listener);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // All extras are joined into one string so a single assertion compares them in order.
        assertEquals("u1/Ann/5/dev1/" + page + "/H1/game1", opened.getStringExtra("uId") + "/"
                + opened.getStringExtra("uName") + "/" + opened.getIntExtra("uIntegral", 0) + "/"
                + opened.getStringExtra("deviceid") + "/" + opened.getStringExtra("url") + "/"
                + opened.getStringExtra("adId") + "/" + opened.getStringExtra("gameId"));
        ProxyActivity game = Robolectric.buildActivity(ProxyActivity.class, opened).setup().get();
        WebView web = game.findViewById(R.id.zj_gm_webView);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());

        // Interfaces are fetched by the names the page uses and called directly; each call must
        // reach the listener with its argument as-is.
        ZjJSAppSdk app = (ZjJSAppSdk) shadowOf(web).getJavascriptInterface("ZjJSAppSdk");
        app.finishTasks(30);
        ((ZjJSAdSdk) shadowOf(web).getJavascriptInterface("ZjJSAdSdk")).adReward("{\"n\":1}");
        // Idling the main looper lets the posted events reach the listener before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[onFinishTasks u1 30, onZjAdReward {\"n\":1}]", heard.toString());

        // Only Back leaves the game; a volume key does not.
        game.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(game.isFinishing());
        game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        // Index 2 is the event after the two interface calls, with the user's id as its argument.
        assertEquals("onGameExit u1", heard.get(2));

        h5.onDestroy();
        // After onDestroy a page event must no longer reach the host, so the log stays at three
        // entries.
        app.finishTasks(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, heard.size());
    }

    @Test
    public void anUnknownPositionShowsTheToast() {
        new H5Ad(activity, "H9", user, listener);
        // An unknown position shows this toast text and starts no activity.
        assertEquals("未找到广告位", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
