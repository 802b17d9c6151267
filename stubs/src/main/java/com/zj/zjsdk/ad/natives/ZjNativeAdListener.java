package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * Stand-in for the host SDK's native ad listener.
 */
public interface ZjNativeAdListener {
    void onZjNativeAdLoaded(ZjNativeAdData data);

    void onZjAdError(ZjAdError error);
}
