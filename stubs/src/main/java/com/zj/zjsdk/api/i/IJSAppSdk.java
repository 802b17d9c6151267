package com.zj.zjsdk.api.i;

import android.app.Activity;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.widget.LollipopFixedWebView;

/**
 * Stand-in for the host SDK's JS app bridge.
 */
public interface IJSAppSdk {
    Object setJSSDKCallBack(Activity activity, LollipopFixedWebView webView, ZjUser user);
}
