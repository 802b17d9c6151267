package com.zj.zjsdkplug.base.config;

/**
 * The banner slot's settings.
 */
public class BannerConfig {
}
