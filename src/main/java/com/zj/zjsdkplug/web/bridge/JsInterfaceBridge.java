/*
 * A bridge object built with the activity whose web page it serves. It exposes no methods for the
 * page to call.
 */
package com.zj.zjsdkplug.web.bridge;

import android.app.Activity;

/**
 * The Douyin task page's "flssdk" object. No call of the page's on it is known from this code, so
 * it offers none.
 */
public class JsInterfaceBridge {

    public JsInterfaceBridge(Activity activity) {
    }
}
