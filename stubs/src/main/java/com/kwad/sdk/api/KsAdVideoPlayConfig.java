package com.kwad.sdk.api;

/**
 * Stand-in for the ks ad SDK's play settings of a native ad's video: sound and autoplay on mobile
 * data.
 */
public class KsAdVideoPlayConfig {
    boolean videoSoundEnable;
    boolean dataFlowAutoStart;

    public static class Builder {
        private final KsAdVideoPlayConfig config = new KsAdVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.videoSoundEnable = enable;
            return this;
        }

        public Builder dataFlowAutoStart(boolean autoStart) {
            config.dataFlowAutoStart = autoStart;
            return this;
        }

        public KsAdVideoPlayConfig build() {
            return config;
        }
    }
}
