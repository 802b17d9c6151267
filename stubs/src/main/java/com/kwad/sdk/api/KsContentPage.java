package com.kwad.sdk.api;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the ks ad SDK's content page: its fragment (a support-v4 Fragment, the type the
 * plug-in adds when androidx is absent) shows the "ks" box; each time the fragment resumes the
 * page listener hears onPageEnter (first time only) and onPageResume, the video listener
 * onVideoPlayStart, then onVideoPlayCompleted on the main looper; when it pauses, onPagePause.
 */
public class KsContentPage {
    private PageListener pageListener;
    private VideoListener videoListener;
    private PageFragment fragment;

    KsContentPage() {
    }

    public interface PageListener {
        void onPageEnter(ContentItem item);

        void onPageResume(ContentItem item);

        void onPagePause(ContentItem item);

        void onPageLeave(ContentItem item);
    }

    public interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    /**
     * One item of the page.
     */
    public static class ContentItem {
    }

    public void setPageListener(PageListener listener) {
        pageListener = listener;
    }

    public void setVideoListener(VideoListener listener) {
        videoListener = listener;
    }

    public Fragment getFragment() {
        if (fragment == null) {
            fragment = new PageFragment();
            fragment.page = this;
        }
        return fragment;
    }

    /**
     * The page's fragment.
     */
    public static class PageFragment extends Fragment {
        private final ContentItem item = new ContentItem();
        private KsContentPage page;
        private boolean entered;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new KsAdView(inflater.getContext(), () -> {
            }, null);
        }

        @Override
        public void onResume() {
            super.onResume();
            if (page != null && page.pageListener != null) {
                if (!entered) {
                    entered = true;
                    page.pageListener.onPageEnter(item);
                }
                page.pageListener.onPageResume(item);
            }
            final VideoListener videoListener = page != null ? page.videoListener : null;
            if (videoListener != null) {
                videoListener.onVideoPlayStart(item);
                KsAdView.later(() -> videoListener.onVideoPlayCompleted(item));
            }
        }

        @Override
        public void onPause() {
            super.onPause();
            if (page != null && page.pageListener != null) {
                page.pageListener.onPagePause(item);
            }
        }
    }
}
