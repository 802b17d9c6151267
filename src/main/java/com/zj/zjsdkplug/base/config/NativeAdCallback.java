package com.zj.zjsdkplug.base.config;

/**
 * The native movie slot's settings.
 */
public class NativeAdCallback {
}
