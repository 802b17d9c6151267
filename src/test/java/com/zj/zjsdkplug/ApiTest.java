/*
 * Runs HostActivity end to end against an AdServer serving stubs/example. It checks, in order, the
 * callbacks the host logs and the splash view it ends up showing.
 */
package com.zj.zjsdkplug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.example.HostActivity;
import com.zj.server.AdServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Runs the example host (README: its start command): the plug-in through Api only, against the
 * server stand-in serving stubs/example; the host's log goes to standard output.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    /**
     * Collects the messages logged under HostActivity.TAG, in the order they were logged.
     */
    private static List<String> logged() {
        return ShadowLog.getLogsForTag(HostActivity.TAG).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void theExampleHostInitsThePlugInAndShowsASplash() throws Exception {
        // Sending the shadow log to standard output lets the host's log be read while the test
        // runs.
        ShadowLog.stream = System.out;
        AdServer server = new AdServer(new File("stubs/example"));
        // start(0) takes a free port and returns the address. The address goes into the property
        // before the activity is built, because setup() is what runs the host's init.
        System.setProperty("zjsdk.server", server.start(0));
        try {
            HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
            TestHost.idleUntil(() -> logged().contains("onZjAdShow"));
            assertEquals("[init success, onZjAdLoaded, onZjAdShow]", logged().toString());
            ViewGroup content = host.findViewById(android.R.id.content);
            // The splash's first view, inside the content's first child, is a TextView reading
            // "TT".
            assertEquals("TT", ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
            // idleFor moves the main looper's clock forward 3 s, running every delayed task due by
            // then; the host is expected to log onZjAdTickOver within that time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals("[init success, onZjAdLoaded, onZjAdShow, onZjAdTickOver]", logged().toString());
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server bound to its
            // port.
            server.stop();
        }
    }
}
