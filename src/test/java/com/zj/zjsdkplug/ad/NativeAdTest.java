/*
 * Loads native ads for six configured positions through NativeAd and checks the data each platform
 * entry hands the host. It then binds that data into views the host builds and records the
 * listener callbacks. Before each test, setUp starts the ad server with CONFIG, clears
 * KsAdSDK.appId and initialises the host; tearDown stops the server. load resets data and error,
 * starts a load and runs the looper until one of the two callbacks fires. bind reads data, so it
 * must only run after a successful load. Both recorder proxies append to the shared events list,
 * so tests clear it between binds to compare whole sequences.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwad.sdk.api.KsAdSDK;
import com.zj.server.AdServer;
import com.zj.standin.PlaceholderImage;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.natives.ZjMediaView;
import com.zj.zjsdk.ad.natives.ZjNativeAdContainer;
import com.zj.zjsdk.ad.natives.ZjNativeAdData;
import com.zj.zjsdk.ad.natives.ZjNativeAdEventListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdListener;
import com.zj.zjsdk.ad.natives.ZjNativeAdMediaListener;
import com.zj.zjsdkplug.TestHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The native ad through NativeAd, built as Api.nativeAd builds it, against the server
 * stand-in: each platform's data reaches the host, which binds it into its own views.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeAdTest {
    /**
     * Two platforms are declared with app ids, and each position N1 to N6 is a single NativeAd
     * group built by position. N6 lists a gdt entry with an empty posId ahead of a BD entry, so
     * its load has to fall back within the group.
     */
    private static final String CONFIG = "{\"platforms\":[{\"platform\":\"gdt\",\"appId\":\"ga\"},{\"platform\":\"ks\",\"appId\":\"ks1\"}],\"positions\":{"
            + position("N1", "{\"platform\":\"gdt\",\"posId\":\"g1\"}") + ","
            + position("N2", "{\"platform\":\"BD\",\"posId\":\"b1\"}") + ","
            + position("N3", "{\"platform\":\"ks\",\"posId\":\"8\"}") + ","
            + position("N4", "{\"platform\":\"ZJ\",\"posId\":\"https://zj.example/go\",\"params\":{\"image\":\"https://zj.example/a.png\"}}") + ","
            + position("N5", "{\"platform\":\"MTG\",\"posId\":\"m1\"}") + ","
            + position("N6", "{\"platform\":\"gdt\",\"posId\":\"\"},{\"platform\":\"BD\",\"posId\":\"b2\"}") + "}}";

    private AdServer server;
    private Activity activity;
    /**
     * Set by load's listener and reset at the start of every load, so it is null until that load
     * succeeds.
     */
    private ZjNativeAdData data;
    private ZjAdError error;
    /**
     * Shared by both recorder proxies and never reset by load, so events pile up across bind calls
     * until a test clears them.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Builds one position with trade ids off and exactly one group holding the given entries,
     * which are spliced in as raw JSON text.
     */
    private static String position(String posId, String entries) {
        return "\"" + posId + "\":{\"adType\":\"NativeAd\",\"tradeIdEnabled\":false,\"groups\":[[" + entries + "]]}";
    }

    @Before
    public void setUp() throws Exception {
        server = TestHost.startServer("app10", CONFIG);
        // Cleared before init so no ks state from an earlier test carries over into this one.
        KsAdSDK.appId = null;
        // A successful init returns null here, and any other value fails setUp.
        assertNull(TestHost.init("app10"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(String posId) {
        data = null;
        error = null;
        new NativeAd(activity, posId, new ZjNativeAdListener() {
            @Override
            public void onZjNativeAdLoaded(ZjNativeAdData loaded) {
                data = loaded;
            }

            @Override
            public void onZjAdError(ZjAdError e) {
                error = e;
            }
        }).loadAd(false);
        // The load answers asynchronously, so the looper runs until either callback has set its
        // field.
        TestHost.idleUntil(() -> data != null || error != null);
    }

    /**
     * A listener of the host's that notes the name of each event it hears.
     */
    private <T> T recorder(Class<T> type) {
        // The dynamic proxy implements whatever listener interface is given: every call only
        // appends the method name and returns null, which suits only void or reference-typed
        // listener methods.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName());
            return null;
        }));
    }

    /**
     * Puts a container holding a title view and a media view on screen, binds the data into it
     * and runs the looper.
     */
    private TextView bind() {
        ZjNativeAdContainer container = new ZjNativeAdContainer(activity);
        TextView title = new TextView(activity);
        title.setText(data.getTitle());
        container.addView(title);
        ZjMediaView media = new ZjMediaView(activity);
        container.addView(media);
        // The container goes on screen before the data is bound into it.
        activity.setContentView(container);
        // Set before binding so that events raised from binding onward reach the recorder.
        data.setNativeAdEventListener(recorder(ZjNativeAdEventListener.class));
        // Only the title is passed as a clickable view, which is why the tests click the title to
        // get onZjAdClicked.
        data.bindAdToView(activity, container, null, Collections.singletonList(title));
        data.bindMediaView(media, recorder(ZjNativeAdMediaListener.class));
        // Returns as soon as the shown event arrives, so media events may still be pending;
        // gdtDataIsBoundAndClicked waits for onZjVideoCompleted separately.
        TestHost.idleUntil(() -> events.contains("onZjAdShown"));
        return title;
    }

    @Test
    public void gdtDataIsBoundAndClicked() {
        load("N1");
        assertNull(error);
        assertEquals("gdt g1-1", data.getTitle());
        assertEquals("gdt ad g1-1", data.getDesc());
        assertEquals(PlaceholderImage.url(activity), data.getImgUrl());
        TextView title = bind();
        // The click comes only after the video has completed, so in the expected list all media
        // events precede onZjAdClicked.
        TestHost.idleUntil(() -> events.contains("onZjVideoCompleted"));
        title.performClick();
        assertEquals(Arrays.asList("onZjAdShown", "onZjVideoLoading", "onZjVideoStart", "onZjVideoCompleted", "onZjAdClicked"), events);
        // The media view is the container's second child, and its first child holds a TextView
        // naming the platform that filled it.
        ViewGroup video = (ViewGroup) ((ViewGroup) title.getParent()).getChildAt(1);
        assertEquals("gdt", ((TextView) ((ViewGroup) video.getChildAt(0)).getChildAt(0)).getText().toString());
    }

    @Test
    public void otherPlatformsGiveTheirData() {
        load("N2");
        assertEquals("BD b1", data.getTitle());
        assertEquals("Baidu ad of b1", data.getDesc());
        assertEquals(PlaceholderImage.url(activity), data.getImgUrl());
        // NativeAd does not start ks: init has done so.
        load("N3");
        assertEquals("ks product 8", data.getTitle());
        assertEquals("ks ad 8", data.getDesc());
        assertEquals(PlaceholderImage.url(activity), data.getImgUrl());
        // For ks only the shown and clicked events are expected, with no media events.
        bind().performClick();
        assertEquals(Arrays.asList("onZjAdShown", "onZjAdClicked"), events);
        // Cleared so the next bind's sequence is compared on its own.
        events.clear();
        load("N5");
        assertEquals("MTG m1", data.getTitle());
        assertEquals(PlaceholderImage.url(activity), data.getImgUrl());
        bind().performClick();
        assertEquals(Arrays.asList("onZjAdShown", "onZjAdClicked"), events);
        events.clear();
        load("N4");
        // The ZJ entry's image comes from its params rather than from PlaceholderImage.
        assertEquals("https://zj.example/a.png", data.getImgUrl());
        bind().performClick();
        assertEquals(Arrays.asList("onZjAdShown", "onZjAdClicked"), events);
        // Clicking the ZJ ad starts an activity whose url extra is the entry's posId.
        assertEquals("https://zj.example/go", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void aFailingEntryFallsBackAndAnUnknownPositionFails() {
        // The empty-posId gdt entry fails, the BD entry supplies the ad, and the failure still
        // reaches the server's reports with code 4001.
        load("N6");
        assertEquals("BD b2", data.getTitle());
        TestHost.idleUntil(() -> server.reports().stream().anyMatch(r -> r.contains("4001:posId is empty")));
        // P404 is not in CONFIG. Because load first resets data, data stays null and only the
        // error arrives.
        load("P404");
        assertNull(data);
        assertEquals(999999, error.getErrorCode());
    }
}
