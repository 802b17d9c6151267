package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the TT ad SDK's dislike dialog: only its callback type. The stand-in express ad
 * calls onSelected when its close control is clicked.
 */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onShow();

        void onSelected(int position, String value, boolean enforce);

        void onCancel();
    }
}
