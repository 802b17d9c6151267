/*
 * The builder only stores these settings here, whereas in Baidu's SDK they shape how the feed view
 * renders.
 */
package com.baidu.mobads.sdk.api;

import android.graphics.Typeface;

/**
 * Stand-in for the Baidu ad SDK's style of a FeedNativeView.
 */
public class StyleParams {
    Typeface brandFontTypeFace;
    boolean showActionButton;
    boolean showDialogFrame;
    boolean regionClick;
    boolean showDownloadInfo;

    public static class Builder {
        private final StyleParams params = new StyleParams();

        public Builder setBrandFontTypeFace(Typeface typeface) {
            params.brandFontTypeFace = typeface;
            return this;
        }

        public Builder setShowActionButton(boolean show) {
            params.showActionButton = show;
            return this;
        }

        public Builder setShowDialogFrame(boolean show) {
            params.showDialogFrame = show;
            return this;
        }

        public Builder setRegionClick(boolean regionClick) {
            params.regionClick = regionClick;
            return this;
        }

        public Builder setShowDownloadInfo(boolean show) {
            params.showDownloadInfo = show;
            return this;
        }

        public StyleParams build() {
            return params;
        }
    }
}
