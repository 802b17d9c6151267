package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Baidu ad SDK's rendered feed view: shows the placeholder for its response; a
 * click on it is the response's click, its close control the response's dislike.
 */
public class FeedNativeView extends FrameLayout {

    public FeedNativeView(Context context) {
        super(context);
    }

    public void setAdData(XAdNativeResponse response) {
        Placeholder.fill(this, v -> response.click(), v -> response.dislike());
    }

    /** The placeholder has no styled parts, so the style changes nothing. */
    public void changeViewLayoutParams(StyleParams params) {
    }
}
