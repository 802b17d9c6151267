package com.zj.zjsdkplug.base.config;

/**
 * The splash slot's settings.
 */
public class SplashAdCallback {
}
