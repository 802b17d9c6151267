package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's H5 content handle.
 */
public interface IH5 {
    void onDestroy();
}
