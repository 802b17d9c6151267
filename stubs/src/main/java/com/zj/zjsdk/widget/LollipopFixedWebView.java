package com.zj.zjsdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the host SDK's web view of the game screen: a plain WebView that runs the page's
 * scripts.
 */
public class LollipopFixedWebView extends WebView {
    public LollipopFixedWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
    }
}
