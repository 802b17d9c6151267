package com.zj.zjsdkplug.base.listener;

/**
 * The banner slot's callback.
 */
public interface BannerListener extends AdSlotCallback {
}
