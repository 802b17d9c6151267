package com.zj.zjsdk.api.i;

import android.app.Activity;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.widget.LollipopFixedWebView;

/**
 * Stand-in for the host SDK's JS ad bridge.
 */
public interface IJsAdSdk {
    Object setJSSDKCallBack(Activity activity, LollipopFixedWebView webView, ZjUser user);

    boolean hasAllPermissionsGranted(int requestCode, int[] grantResults);

    void eventCallBack(String event, String value);
}
