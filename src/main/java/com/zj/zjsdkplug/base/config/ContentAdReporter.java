package com.zj.zjsdkplug.base.config;

/**
 * The content slot's settings.
 */
public class ContentAdReporter {
}
