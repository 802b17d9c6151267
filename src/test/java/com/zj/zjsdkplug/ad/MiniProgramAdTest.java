/*
 * Tests MiniProgramAd launching a WeChat mini program without WeChat itself. setUp installs the
 * WeChat package with a fixed signature and registers the WeChat provider under the authority the
 * SDK queries. That provider records the selection args of any /launchWXMiniprogram query in the
 * static launched. Each test loads positions and checks either those recorded args or the error
 * codes the listener collected.
 */
package com.zj.zjsdkplug.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import com.zj.server.AdServer;
import com.zj.zjsdk.ad.ZjAdError;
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

/**
 * The real WeChat SDK hands a launch to WeChat through its content provider; here WeChat is
 * installed with its certificate, and a provider in its place records what it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class MiniProgramAdTest {
    /**
     * Hex form of the signature given to the installed package; Signature(String) takes a
     * hex-encoded string.
     */
    private static final String WECHAT_CERTIFICATE = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";
    /**
     * Static because the provider instance is built by Robolectric and has no reference to the
     * test; setUp resets it since statics outlive a test.
     */
    private static List<String> launched;
    private final List<Integer> errors = new ArrayList<>();
    private AdServer server;
    private Activity activity;

    public static class WeChat extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Only the launch path is recorded; every other query is ignored and returns null.
            if (uri.getPath().equals("/launchWXMiniprogram")) {
                // The tests read index 0 as the entry's posId, 1 as its mini_id and 2 as the page
                // path with its query.
                launched = Arrays.asList(selectionArgs);
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        launched = null;
        // Registered before any load so the SDK's launch query finds it.
        Robolectric.setupContentProvider(WeChat.class, "com.tencent.mm.sdk.comm.provider");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERTIFICATE)};
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        // M1 has a full entry, M2 an entry without params, and M3 an empty group.
        server = TestHost.startServer("app1", "{\"positions\":{"
                + "\"M1\":{\"adType\":\"WECHAT_MINI\",\"groups\":[[{\"platform\":\"WX\",\"posId\":\"wx123\",\"params\":{\"mini_id\":\"gh_mini\",\"adUnitId\":\"unit9\"}}]]},"
                + "\"M2\":{\"adType\":\"WECHAT_MINI\",\"groups\":[[{\"platform\":\"WX\",\"posId\":\"wx123\"}]]},"
                + "\"M3\":{\"adType\":\"WECHAT_MINI\",\"groups\":[[]]}}}");
        TestHost.init("app1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void load(String posId) {
        // A new ad for each call, whose error listener records only the code; tests assert right
        // after, so launch and errors happen within loadAd.
        new MiniProgramAd(activity, posId, "user7", error -> errors.add(error.getErrorCode())).loadAd();
    }

    @Test
    public void loadAdLaunchesTheEntrysMiniProgram() {
        load("M1");
        assertEquals("[]", errors.toString());
        assertEquals("wx123", launched.get(0));
        assertEquals("gh_mini", launched.get(1));
        // The path joins adUnitId from the entry's params, the app id app1 given to init as
        // adUnitAppId, and the user id passed to the constructor.
        assertEquals("pages/tab_home?adUnitId=unit9&adUnitAppId=app1&adUnitUid=user7", launched.get(2));
    }

    @Test
    public void anEntryWithoutMiniIdAnEmptyGroupOrAnUnknownPositionFails() {
        load("M2");
        load("M3");
        load("M9");
        // A missing mini_id gives 999998, while both an empty group and an unknown position give
        // 999999.
        assertEquals("[999998, 999999, 999999]", errors.toString());
    }
}
