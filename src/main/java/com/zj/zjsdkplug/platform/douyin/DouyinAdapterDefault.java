/*
 * start checks the inherited app id, builds the page address from the inherited appId, appKey,
 * codeId and userId, and opens it in ZjDouYinActivity through the host's ProxyActivity. Subclasses
 * change only appId, which start reads when it runs.
 */
package com.zj.zjsdkplug.platform.douyin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zj.zjsdk.activity.ProxyActivity;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdkplug.ZjDouYinActivity;
import com.zj.zjsdkplug.base.slot.DouyinSlot;
import com.zj.zjsdkplug.util.SdkEnvInitializer;

/**
 * Douyin task page of the "dy" platform entry's app: the page's address, on the ad platform's
 * server, carries the app id and key, the entry's code id and the user id; it opens in
 * ZjDouYinActivity.
 */
public class DouyinAdapterDefault extends DouyinSlot {

    public DouyinAdapterDefault(Activity activity, ZjDouYinAdListener listener, String posId, String userId) {
        super(activity, listener, posId, userId);
    }

    /**
     * Without an app id (no "dy" platform entry) the listener hears 999998.
     */
    @Override
    public void start() {
        if (TextUtils.isEmpty(appId)) {
            douyinListener.onZjAdError(new ZjAdError(999998, "广告参数异常"));
            return;
        }
        // Uri.Builder encodes each value, so an id holding spaces or & cannot split the query; the
        // parameters go in the order appId, appKey, codeId, userId.
        String url = Uri.parse(SdkEnvInitializer.INSTANCE.server + "/dy").buildUpon()
                .appendQueryParameter("appId", appId)
                .appendQueryParameter("appKey", appKey)
                .appendQueryParameter("codeId", codeId)
                .appendQueryParameter("userId", userId)
                .build().toString();
        Intent it = new Intent(activity, ProxyActivity.class);
        it.putExtra(ProxyActivity.PLUG_CLASS, ZjDouYinActivity.class.getName());
        it.putExtra("url", url);
        // A successful open tells douyinListener nothing here; only the missing app id is
        // reported.
        activity.startActivity(it);
    }
}
