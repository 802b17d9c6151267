package com.zj.zjsdk.ad;

import com.kwad.sdk.api.KsContentPage;

/**
 * Stand-in for the host SDK's content ad listener.
 */
public interface ZjContentAdListener {
    void onZjAdError(ZjAdError error);

    void onPageEnter(KsContentPage.ContentItem item);

    void onPageLeave(KsContentPage.ContentItem item);

    void onPagePause(KsContentPage.ContentItem item);

    void onPageResume(KsContentPage.ContentItem item);

    void onVideoPlayStart(KsContentPage.ContentItem item);

    void onVideoPlayPaused(KsContentPage.ContentItem item);

    void onVideoPlayResume(KsContentPage.ContentItem item);

    void onVideoPlayCompleted(KsContentPage.ContentItem item);

    void onVideoPlayError(KsContentPage.ContentItem item, int what, int extra);
}
