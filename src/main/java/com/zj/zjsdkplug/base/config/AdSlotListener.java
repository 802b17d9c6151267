package com.zj.zjsdkplug.base.config;

/**
 * The interstitial, full-screen video and native data slot's settings.
 */
public class AdSlotListener {
}
