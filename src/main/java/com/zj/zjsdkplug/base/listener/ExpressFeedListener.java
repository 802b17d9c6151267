package com.zj.zjsdkplug.base.listener;

/**
 * The express feed full video slot's callback.
 */
public interface ExpressFeedListener extends AdSlotCallback {
}
