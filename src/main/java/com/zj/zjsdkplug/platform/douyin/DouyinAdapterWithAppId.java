/*
 * Sets appId after the super constructor, so the given value replaces whatever DouyinSlot set; a
 * null or empty value makes start report 999998.
 */
package com.zj.zjsdkplug.platform.douyin;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjDouYinAdListener;

/**
 * Douyin task page of the app the entry names ("app_id") in place of the "dy" platform's.
 */
public class DouyinAdapterWithAppId extends DouyinAdapterDefault {

    public DouyinAdapterWithAppId(Activity activity, ZjDouYinAdListener listener, String posId, String userId, String appId) {
        super(activity, listener, posId, userId);
        this.appId = appId;
    }
}
