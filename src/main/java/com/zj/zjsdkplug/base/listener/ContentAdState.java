package com.zj.zjsdkplug.base.listener;

/**
 * The content slot's callback.
 */
public interface ContentAdState extends AdSlotCallback {
}
