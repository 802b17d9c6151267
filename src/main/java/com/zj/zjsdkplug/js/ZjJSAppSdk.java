/*
 * setJSSDKCallBack must bind the screen and the user before the page calls in; each integral
 * method then posts its event with the user's id as data and the page's integral, which H5Bridge
 * hands to the matching JsEventListener method.
 */
package com.zj.zjsdkplug.js;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.i.IJSAppSdk;
import com.zj.zjsdk.widget.LollipopFixedWebView;
import com.zj.zjsdkplug.core.h5.H5Bridge;

/**
 * The game page's "ZjJSAppSdk" object: the user's tasks and integral, told with the user's id.
 */
public class ZjJSAppSdk implements IJSAppSdk {
    private Activity activity;
    private ZjUser user;

    @Override
    public Object setJSSDKCallBack(Activity activity, LollipopFixedWebView webView, ZjUser user) {
        this.activity = activity;
        this.user = user;
        return this;
    }

    @JavascriptInterface
    public void finishTasks(int integral) {
        // The user's id is read at each call, from the ZjUser bound by setJSSDKCallBack.
        H5Bridge.post(activity, "finishTasks", user.userId, integral);
    }

    @JavascriptInterface
    public void integralExpend(int integral) {
        H5Bridge.post(activity, "integralExpend", user.userId, integral);
    }

    @JavascriptInterface
    public void integralReward(int integral) {
        H5Bridge.post(activity, "integralReward", user.userId, integral);
    }

    @JavascriptInterface
    public void integralNotEnough(int integral) {
        H5Bridge.post(activity, "integralNotEnough", user.userId, integral);
    }
}
