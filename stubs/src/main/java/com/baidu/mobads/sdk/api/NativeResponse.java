package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.List;

/**
 * Stand-in for the Baidu ad SDK's feed ad response (implemented by XAdNativeResponse).
 */
public interface NativeResponse {

    /** A click on the container or on any listed view fires onAdClick; the container shown fires onADExposed. */
    void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews, AdInteractionListener listener);

    MaterialType getMaterialType();

    enum MaterialType {
        NORMAL, HTML, VIDEO
    }

    interface AdInteractionListener {
        void onAdClick();

        void onAdUnionClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();
    }

    interface AdDislikeListener {
        void onDislikeClick();
    }
}
