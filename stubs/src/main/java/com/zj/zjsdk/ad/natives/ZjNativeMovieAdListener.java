package com.zj.zjsdk.ad.natives;

import com.zj.zjsdk.ad.ZjAdError;

/**
 * Stand-in for the host SDK's native movie ad listener.
 */
public interface ZjNativeMovieAdListener {
    void onZjAdLoad();

    void onZjAdError(ZjAdError error);

    void onZjAdShown();

    void onZjAdClicked();

    void onZjVideoCompleted();

    void onZjVideoSkip();
}
