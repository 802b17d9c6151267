package com.zj.zjsdk.api.i;

import com.zj.zjsdk.ad.ZjSize;

/**
 * Stand-in for the host SDK's native express ad handle.
 */
public interface INativeExpress {
    void loadAd(ZjSize size, boolean clickAd, int count);
}
