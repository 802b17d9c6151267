package com.zj.zjsdkplug.base.listener;

/**
 * The full-screen video slot's callback.
 */
public interface InterstitialAdInfo extends AdSlotCallback {
}
