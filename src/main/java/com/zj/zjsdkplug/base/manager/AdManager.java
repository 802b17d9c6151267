/*
 * Runs one load across a position's platform entries: start takes the list and the loader, next
 * hands the loader each entry in turn, and the adapter answers through onAdLoaded or
 * onAdLoadFailed. index and current are the state these calls share, so only the entry now in
 * flight can end the attempt.
 */
package com.zj.zjsdkplug.base.manager;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdkplug.base.listener.AdSlotCallback;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.List;

/**
 * The waterfall: a position's platform entries are tried one at a time, in order. Each adapter
 * answers through onAdLoaded or onAdLoadFailed; a failure moves on to the next entry, the first
 * load goes to the callback, and when every entry failed the callback gets the last error.
 */
public class AdManager {

    /**
     * Implemented by the entry class: builds and starts the adapter for one platform entry.
     */
    public interface AdLoadListener {
        void loadPlatform(AdEventListener listener, AdManager manager, String posId);
    }

    /**
     * Told of each attempt and of each platform's failure.
     */
    public static class PlatformAdListenerAdapter {
        public void onPlatformStart(AdEventListener listener) {
        }

        public void onPlatformError(AdEventListener listener, ZjAdError error) {
        }
    }

    protected final String posId;
    protected final AdSlotCallback callback;
    private PlatformAdListenerAdapter platformListener = new PlatformAdListenerAdapter();
    private AdLoadListener loadListener;
    private List<AdEventListener> entries;
    private int index;
    /**
     * The entry being tried; answers for any other entry, or after the end, are dropped.
     */
    private AdEventListener current;

    public AdManager(String posId, AdSlotCallback callback) {
        this.posId = posId;
        this.callback = callback;
    }

    public void setPlatformListener(PlatformAdListenerAdapter platformListener) {
        this.platformListener = platformListener;
    }

    protected void start(List<AdEventListener> entries, AdLoadListener loadListener) {
        this.entries = entries;
        this.loadListener = loadListener;
        // Starting at -1 lets the first next() land on entry 0; with an empty list that same call
        // reports code 999999 and its message to the callback at once.
        this.index = -1;
        next(999999, "\u672a\u627e\u5230\u5e7f\u544a\u4f4d");
    }

    private void next(int code, String msg) {
        index++;
        // Past the last entry the callback gets the code and message of the failure that led here;
        // for entries A and B failing with 40020 then 5004, it gets 5004.
        if (index >= entries.size()) {
            current = null;
            callback.onAdError(null, code, msg, false);
            return;
        }
        current = entries.get(index);
        platformListener.onPlatformStart(current);
        loadListener.loadPlatform(current, this, posId);
    }

    public void onAdLoaded(AdEventListener listener, AdSlotBase slot) {
        // Compared by identity: a late answer from an entry already given up, or a second answer
        // from the winner, finds a different current and is ignored.
        if (listener == null || listener != current) {
            return;
        }
        // Clearing current before the callback runs ends the attempt, so any failure reported
        // afterwards is dropped.
        current = null;
        callback.onAdLoaded(listener, slot);
    }

    public void onAdLoadFailed(AdEventListener listener, int code, String msg) {
        if (listener == null || listener != current) {
            return;
        }
        platformListener.onPlatformError(listener, new ZjAdError(code, msg));
        next(code, msg);
    }
}
