/*
 * Adds nothing to DouyinAdapterWithAppId: the app id given at construction replaces the inherited
 * one, and start builds the page as DouyinAdapterDefault does.
 */
package com.zj.zjsdkplug.platform.douyin;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjDouYinAdListener;

/**
 * Douyin task page of type 2: like type 1, the app the entry names ("app_id").
 */
public class DouyinAdapterAlt extends DouyinAdapterWithAppId {

    public DouyinAdapterAlt(Activity activity, ZjDouYinAdListener listener, String posId, String userId, String appId) {
        super(activity, listener, posId, userId, appId);
    }
}
