package com.zj.zjsdk.api.i;

import android.view.ViewGroup;

/**
 * Stand-in for the host SDK's splash ad handle.
 */
public interface ISplash {
    boolean checkAndRequestPermission();

    boolean hasAllPermissionsGranted(int requestCode, int[] grantResults);

    void fetchAdOnly();

    void fetchAndShowIn(ViewGroup container);

    void showAd(ViewGroup container);
}
