package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's mini program listener.
 */
public interface ZjMiniListener {
    void onZjAdError(ZjAdError error);
}
