package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * Stand-in for the host SDK's native ad event listener.
 */
public interface ZjNativeAdEventListener {
    void onZjAdShown();

    void onZjAdClicked();

    void onZjAdStatusChanged();

    void onZjAdError(ZjAdError error);
}
