/*
 * Two public flags, false by default, with no logic.
 */
package com.zj.zjsdkplug.base.config;

/**
 * The interstitial, full-screen video and native data slots' settings.
 */
public class AdSlotListener {
    public boolean preload;
    public boolean videoSoundEnable;
}
