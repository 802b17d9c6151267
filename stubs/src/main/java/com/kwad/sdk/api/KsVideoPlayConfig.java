package com.kwad.sdk.api;

/**
 * Stand-in for the ks ad SDK's play settings of a full-screen or interstitial ad: sound.
 */
public class KsVideoPlayConfig {
    boolean videoSoundEnable;

    public static class Builder {
        private final KsVideoPlayConfig config = new KsVideoPlayConfig();

        public Builder videoSoundEnable(boolean enable) {
            config.videoSoundEnable = enable;
            return this;
        }

        public KsVideoPlayConfig build() {
            return config;
        }
    }
}
