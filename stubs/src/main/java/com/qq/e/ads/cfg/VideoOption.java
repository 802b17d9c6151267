package com.qq.e.ads.cfg;

/**
 * Stand-in for the gdt ad SDK's video settings: the settings are accepted and ignored (the
 * stand-in video plays through as soon as it is shown).
 */
public class VideoOption {
    public static class AutoPlayPolicy {
        public static final int ALWAYS = 1;
    }

    public static class Builder {
        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public Builder setNeedCoverImage(boolean need) {
            return this;
        }

        public Builder setNeedProgressBar(boolean need) {
            return this;
        }

        public Builder setEnableDetailPage(boolean enable) {
            return this;
        }

        public Builder setEnableUserControl(boolean enable) {
            return this;
        }

        /**
         * Gives an option with none of the builder's settings, unlike the gdt SDK's builder, which
         * keeps them for the ad's video.
         */
        public VideoOption build() {
            return new VideoOption();
        }
    }
}
