package com.zj.zjsdkplug.base.listener;

/**
 * The native movie slot's callback.
 */
public interface NativeAdInfo extends AdSlotCallback {
}
