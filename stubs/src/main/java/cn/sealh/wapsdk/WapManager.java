package cn.sealh.wapsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.sealh.wapsdk.listener.WapRewardListener;

/**
 * Stand-in for the wap SDK: openWebView puts a web view of the address over the activity and, once
 * it is shown, tells the listener success; an empty address gets an error.
 */
public class WapManager {
    private static final WapManager INSTANCE = new WapManager();
    private WebView webView;

    public static WapManager getInstance() {
        return INSTANCE;
    }

    public void openWebView(Activity activity, final String url, final WapRewardListener listener) {
        if (url == null || url.isEmpty()) {
            listener.onError(40001, "url is empty");
            return;
        }
        webView = new WebView(activity);
        webView.loadUrl(url);
        activity.addContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess();
            }
        });
    }

    /**
     * Takes the web view off the screen.
     */
    public static void detach() {
        if (INSTANCE.webView != null && INSTANCE.webView.getParent() != null) {
            ((ViewGroup) INSTANCE.webView.getParent()).removeView(INSTANCE.webView);
        }
        INSTANCE.webView = null;
    }
}
