/*
 * Two public fields; with a timeout of 5, a poster counts down 10 seconds.
 */
package com.zj.zjsdkplug.base.config;

/**
 * The native movie slot's settings.
 */
public class NativeAdCallback {
    /**
     * Countdown in seconds: a video's skip countdown; a poster shows twice as long.
     */
    public int timeout;
    public boolean videoSoundEnable;
}
