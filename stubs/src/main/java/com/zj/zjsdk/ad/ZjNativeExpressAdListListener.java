package com.zj.zjsdk.ad;

import java.util.List;

/**
 * Stand-in for the host SDK's native express listener that takes a list of ads.
 */
public interface ZjNativeExpressAdListListener extends ZjNativeExpressAdListener {
    void onZjAdLoaded(List<ZjNativeAd> ads);
}
