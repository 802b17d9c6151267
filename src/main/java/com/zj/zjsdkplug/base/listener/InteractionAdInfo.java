package com.zj.zjsdkplug.base.listener;

/**
 * The reward video slot's callback.
 */
public interface InteractionAdInfo extends AdSlotCallback {
}
