package com.zj.zjsdkplug.base.listener;

/**
 * The splash slot's callback.
 */
public interface SplashAdInfo extends AdSlotCallback {
}
