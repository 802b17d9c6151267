package com.zj.zjsdkplug.base.listener;

/**
 * The native express slot's callback.
 */
public interface ExpressAdCallback extends AdSlotCallback {
}
