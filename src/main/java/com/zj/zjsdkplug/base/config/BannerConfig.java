/*
 * A plain holder: interval starts at 0 and adSize at null until set.
 */
package com.zj.zjsdkplug.base.config;

import com.zj.zjsdk.ad.ZjSize;

/**
 * The banner slot's settings: the host's refresh interval (seconds, 0 or more) and its size.
 */
public class BannerConfig {
    public int interval;
    public ZjSize adSize;
}
