package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's news ad listener.
 */
public interface ZjNewsListener {
    void onZjAdError(ZjAdError error);

    void onSuccess();
}
