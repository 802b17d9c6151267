package com.zj.zjsdkplug.base.config;

/**
 * The express feed full video slot's settings.
 */
public class ExpressFeedConfig {
}
