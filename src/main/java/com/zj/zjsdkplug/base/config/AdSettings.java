/*
 * Public fields with no checks, holding Java defaults of 0, null and false until the caller sets
 * them.
 */
package com.zj.zjsdkplug.base.config;

import com.zj.zjsdk.ad.ZjSize;

/**
 * The native express slot's settings.
 */
public class AdSettings {
    /**
     * 0: one ad rendered into the container; above 0: a list of that many for the host.
     */
    public int adCount;
    public ZjSize adSize;
    public boolean clickAd;
    public boolean videoSoundEnable;
}
