/*
 * Helpers each test uses to drive the plug-in without a host app. startServer publishes a
 * configuration and its address, init blocks until the plug-in answers, and idleUntil pumps the
 * main looper until a condition holds.
 */
package com.zj.zjsdkplug;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zj.server.AdServer;
import com.zj.zjsdk.ZjSdk;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/**
 * The host's part in the tests: starts the server stand-in on a free port with one app's
 * configuration, gives its address to the plug-in, and inits the plug-in as Api.init does.
 */
public final class TestHost {

    public static AdServer startServer(String appId, String configJson) throws Exception {
        File dir = Files.createTempDirectory("zjconfig").toFile();
        // The file is named appId + ".json", one file per app, in a new temporary directory.
        Files.write(new File(dir, appId + ".json").toPath(), configJson.getBytes(StandardCharsets.UTF_8));
        AdServer server = new AdServer(dir);
        // Setting the property replaces any address left by an earlier test's server.
        System.setProperty("zjsdk.server", server.start(0));
        return server;
    }

    /**
     * Inits the plug-in and waits for its answer: null on success, else the failure message.
     */
    public static String init(String appId) {
        // Slot 0 marks success and slot 1 holds the failure message. An array is used because the
        // anonymous listener can only write to an effectively final variable.
        final String[] result = new String[2];
        SdkInitializer.init(RuntimeEnvironment.getApplication(), appId, new ZjSdk.ZjSdkInitListener() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFailed(String msg) {
                result[1] = msg;
            }
        });
        // Waiting on either slot lets a failure return at once instead of running to the
        // ten-second timeout.
        idleUntil(() -> result[0] != null || result[1] != null);
        return result[1];
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle() runs every task queued on the main looper. The 5 ms sleep gives background
            // work such as HTTP calls time to post its results.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        // Checking again after the loop makes a timeout fail the test with "timed out" instead of
        // returning quietly.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
