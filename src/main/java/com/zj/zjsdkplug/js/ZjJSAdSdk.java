/*
 * setJSSDKCallBack binds the screen and its web view and returns the object the page calls; the
 * page's four ad events go out as broadcasts through H5Bridge.post, and eventCallBack is the way
 * back into the page.
 */
package com.zj.zjsdkplug.js;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.i.IJsAdSdk;
import com.zj.zjsdk.widget.LollipopFixedWebView;
import com.zj.zjsdkplug.core.h5.H5Bridge;

import org.json.JSONObject;

/**
 * The game page's "ZjJSAdSdk" object: the page's ad events; answers go back to the page's
 * eventCallBack(name, value).
 */
public class ZjJSAdSdk implements IJsAdSdk {
    private Activity activity;
    private LollipopFixedWebView webView;

    @Override
    public Object setJSSDKCallBack(Activity activity, LollipopFixedWebView webView, ZjUser user) {
        this.activity = activity;
        this.webView = webView;
        return this;
    }

    /**
     * An empty result (the request was cancelled) grants nothing.
     */
    @Override
    public boolean hasAllPermissionsGranted(int requestCode, int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        // requestCode is not checked; a single denied result, as in [GRANTED, DENIED], makes the
        // whole answer false.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void eventCallBack(String event, String value) {
        // JSONObject.quote wraps and escapes both strings, so a value holding a quote, like a"b,
        // becomes "a\"b" and cannot end the call early.
        webView.evaluateJavascript("eventCallBack(" + JSONObject.quote(event) + "," + JSONObject.quote(value) + ")", null);
    }

    @JavascriptInterface
    public void adTradeId(String tradeId) {
        // JavaScript-interface methods run on the WebView's bridge thread, not the main thread;
        // the broadcast carries the event on to the receiver.
        H5Bridge.post(activity, "adTradeId", tradeId, 0);
    }

    @JavascriptInterface
    public void adClick() {
        H5Bridge.post(activity, "adClick", null, 0);
    }

    @JavascriptInterface
    public void adLoaded(String jsonData) {
        H5Bridge.post(activity, "adLoaded", jsonData, 0);
    }

    @JavascriptInterface
    public void adReward(String jsonData) {
        H5Bridge.post(activity, "adReward", jsonData, 0);
    }
}
