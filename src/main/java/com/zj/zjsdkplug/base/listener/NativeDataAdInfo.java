package com.zj.zjsdkplug.base.listener;

/**
 * The native data slot's callback.
 */
public interface NativeDataAdInfo extends AdSlotCallback {
}
