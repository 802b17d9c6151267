package com.zj.zjsdkplug.base.config;

/**
 * The native express slot's settings.
 */
public class AdSettings {
}
