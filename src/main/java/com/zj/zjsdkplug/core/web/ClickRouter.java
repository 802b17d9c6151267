package com.zj.zjsdkplug.core.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zj.zjsdk.ZjUser;

/**
 * Opens an ad's click URL for the user.
 */
public class ClickRouter {
    /**
     * Opens the URL with a view intent; a null or empty URL opens nothing.
     */
    public static void openUrl(Activity activity, ZjUser user, String url, String posId, String extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
