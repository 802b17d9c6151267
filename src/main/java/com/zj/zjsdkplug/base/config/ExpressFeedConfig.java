package com.zj.zjsdkplug.base.config;

import com.zj.zjsdk.ad.ZjSize;

/**
 * The express feed full video slot's settings.
 */
public class ExpressFeedConfig {
    /**
     * The size the host asked for.
     */
    public ZjSize adSize;
    /**
     * How many ads to load, at least 1.
     */
    public int adCount;
}
