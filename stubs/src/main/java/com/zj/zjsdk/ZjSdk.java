package com.zj.zjsdk;

/**
 * Stand-in for the host SDK's entry class (com.zj.zjsdk, not in this repo): only what the
 * plug-in uses.
 */
public class ZjSdk {
    /**
     * How the plug-in tells the host that init ended.
     */
    public interface ZjSdkInitListener {
        void onSuccess();

        void onFailed(String msg);
    }
}
