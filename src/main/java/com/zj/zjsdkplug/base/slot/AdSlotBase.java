/*
 * Common base of the slot classes here: it holds the public AdEventListener and declares start(),
 * which each concrete slot implements.
 */
package com.zj.zjsdkplug.base.slot;

import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 广告Slot基类，每个广告位对应一个AdSlot
 */
public abstract class AdSlotBase {
    public AdEventListener listener;

    public abstract void start();
}
