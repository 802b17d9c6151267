package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * Stand-in for the host SDK's native ad video listener.
 */
public interface ZjNativeAdMediaListener {
    void onZjVideoInit();

    void onZjVideoLoading();

    void onZjVideoLoaded(int videoDuration);

    void onZjVideoReady();

    void onZjVideoStart();

    void onZjVideoPause();

    void onZjVideoResume();

    void onZjVideoCompleted();

    void onZjVideoStop();

    void onZjVideoClicked();

    void onZjVideoError(ZjAdError error);
}
