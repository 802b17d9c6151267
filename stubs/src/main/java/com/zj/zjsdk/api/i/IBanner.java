package com.zj.zjsdk.api.i;

import android.view.ViewGroup;
import com.zj.zjsdk.ad.ZjSize;

/**
 * Stand-in for the host SDK's banner ad handle.
 */
public interface IBanner {
    void loadAd(int interval, ViewGroup container, ZjSize size);
}
