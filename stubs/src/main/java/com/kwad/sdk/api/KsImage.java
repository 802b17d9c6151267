package com.kwad.sdk.api;

/**
 * Stand-in for the ks ad SDK's image: its address, valid when there is one.
 */
public class KsImage {
    private final String imageUrl;

    KsImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
