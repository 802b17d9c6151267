package com.kwad.sdk.api;

/**
 * Stand-in for the ks ad SDK's request: the position id and how many ads to load (one unless set).
 */
public class KsScene {
    final long posId;
    int adNum = 1;

    KsScene(long posId) {
        this.posId = posId;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int adNum) {
            scene.setAdNum(adNum);
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
