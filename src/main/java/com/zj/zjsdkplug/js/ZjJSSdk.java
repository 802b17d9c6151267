/*
 * Binds only the screen; the page's two events go out as H5Bridge broadcasts with the page's JSON
 * as their data.
 */
package com.zj.zjsdkplug.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.i.IJsSdk;
import com.zj.zjsdk.widget.LollipopFixedWebView;
import com.zj.zjsdkplug.core.h5.H5Bridge;

/**
 * The game page's "ZjJSSdk" object: the page's exit and its user behaviour.
 */
public class ZjJSSdk implements IJsSdk {
    private Activity activity;

    @Override
    public Object setJSSDKCallBack(Activity activity, LollipopFixedWebView webView, ZjUser user) {
        this.activity = activity;
        return this;
    }

    /**
     * The page leaves the game: the screen closes.
     */
    @JavascriptInterface
    public void gameExit(String jsonData) {
        // Posted before finish so the host hears of the exit even though the screen is closing.
        H5Bridge.post(activity, "gameExit", jsonData, 0);
        activity.finish();
    }

    @JavascriptInterface
    public void userBehavior(String jsonData) {
        H5Bridge.post(activity, "userBehavior", jsonData, 0);
    }
}
