package com.zj.zjsdkplug.base.listener;

/**
 * The interstitial slot's callback.
 */
public interface DrawAdInfo extends AdSlotCallback {
}
