/*
 * Plain JUnit tests of AdLoader's waterfall for position "P1". load() hands AdLoader the groups
 * and an adapter lambda; AdLoader calls the lambda for each entry it tries. The lambda answers at
 * once through the AdManager it is given, so the whole waterfall finishes inside load(). Per-entry
 * events go to the platform listener and the final result to the AdSlotCallback, and both append
 * to one events list, so their relative order is checked too.
 */
package com.zj.zjsdkplug.ad.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.base.listener.AdSlotCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The waterfall's rules, with adapters that answer at once: "fail" entries fail, the others load.
 */
public class AdLoaderTest {
    /**
     * One ordered log for both listener layers, so the interleaving of entry events and the final
     * result is asserted.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Its identity is checked in onAdLoaded, so the slot an adapter reports must reach the
     * callback unchanged.
     */
    private final AdSlotBase slot = new AdSlotBase() {
        @Override
        public void start() {
        }
    };
    private final AdLoader loader = new AdLoader("P1", new AdSlotCallback() {
        @Override
        public void onAdStart(AdEventListener listener) {
        }

        @Override
        public void onAdLoaded(AdEventListener listener, AdSlotBase loaded) {
            assertSame(slot, loaded);
            events.add("loaded " + listener.posId);
        }

        // The report flag is not recorded; only the code and message are checked.
        @Override
        public void onAdError(AdEventListener listener, int code, String msg, boolean report) {
            events.add("error " + code + " " + msg);
        }
    });
    /**
     * Both are captured from adapter calls so a test can answer again after the waterfall has
     * moved on; firstEntry keeps only the first entry tried.
     */
    private AdManager manager;
    private AdEventListener firstEntry;

    /**
     * Every entry uses platform gdt; the posId alone decides the fake adapter's outcome, through
     * the "fail" prefix.
     */
    private static AdConfig.Group group(String... posIds) {
        AdConfig.Group group = new AdConfig.Group();
        for (String posId : posIds) {
            AdEventListener entry = new AdEventListener();
            entry.platform = "gdt";
            entry.posId = posId;
            group.entries.add(entry);
        }
        return group;
    }

    private void load(AdConfig.Group... groups) {
        // Set before each load so start and per-entry failures are logged alongside the final
        // result.
        loader.setPlatformListener(new AdManager.PlatformAdListenerAdapter() {
            @Override
            public void onPlatformStart(AdEventListener listener) {
                events.add("start " + listener.posId);
            }

            @Override
            public void onPlatformError(AdEventListener listener, ZjAdError error) {
                events.add("platform error " + listener.posId + " " + error.getErrorCode());
            }
        });
        // The adapter is called once per entry tried and must see the loader's position id. It
        // answers synchronously, before returning.
        loader.load(Arrays.asList(groups), (listener, manager, posId) -> {
            assertEquals("P1", posId);
            this.manager = manager;
            if (firstEntry == null) {
                firstEntry = listener;
            }
            if (listener.posId.startsWith("fail")) {
                manager.onAdLoadFailed(listener, 40, "no ad");
            } else {
                manager.onAdLoaded(listener, slot);
            }
        });
    }

    @Test
    public void aFailureMovesOnAndTheFirstLoadWins() {
        // Trace: fail1 starts and fails with 40, the loader moves to the next group, and ok2
        // starts and loads. ok3 never starts once ok2 has loaded.
        load(group("fail1"), group("ok2", "ok3"));
        // a late answer for an entry that is no longer tried changes nothing
        manager.onAdLoaded(firstEntry, slot);
        // No second "loaded" follows the late answer for fail1.
        assertEquals(Arrays.asList("start fail1", "platform error fail1 40", "start ok2", "loaded ok2"), events);
    }

    @Test
    public void whenEveryEntryFailsTheCallbackGetsOneError() {
        load(group("fail1", "fail2"));
        // Each failing entry logs its own platform error. The callback then gets exactly one error
        // carrying the code and message the entries failed with.
        assertEquals(Arrays.asList("start fail1", "platform error fail1 40", "start fail2", "platform error fail2 40", "error 40 no ad"), events);
    }
}
