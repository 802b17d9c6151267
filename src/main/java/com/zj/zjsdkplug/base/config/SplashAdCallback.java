/*
 * The only constructor requires the timeout, and both flags start false.
 */
package com.zj.zjsdkplug.base.config;

/**
 * The splash slot's settings.
 */
public class SplashAdCallback {
    /**
     * The fetch time-out the host gives, in seconds.
     */
    public int timeout;
    /**
     * Fetch only: the host shows the ad itself later.
     */
    public boolean fetchOnly;
    public boolean videoSoundEnable;

    public SplashAdCallback(int timeout) {
        // There is no range check, so 0 or a negative value is stored as given.
        this.timeout = timeout;
    }
}
