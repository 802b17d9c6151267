/*
 * The base interface that the slot callbacks extend; every method takes the entry's
 * AdEventListener, which says which entry the event belongs to.
 */
package com.zj.zjsdkplug.base.listener;

import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * What every slot callback has: an entry started, the first load, and an error; the loader
 * answers through the last two.
 */
public interface AdSlotCallback {
    void onAdStart(AdEventListener listener);

    void onAdLoaded(AdEventListener listener, AdSlotBase slot);

    void onAdError(AdEventListener listener, int code, String msg, boolean report);
}
