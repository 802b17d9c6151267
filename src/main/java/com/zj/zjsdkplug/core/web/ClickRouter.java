/*
 * Hands the click straight to H5BridgeFactory.openGame with the arguments shifted: extra goes on
 * as the game id and posId as the app id.
 */
package com.zj.zjsdkplug.core.web;

import android.app.Activity;
import android.text.TextUtils;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.core.h5.H5BridgeFactory;

/**
 * Opens an ad's click URL for the user.
 */
public class ClickRouter {
    /**
     * Opens the URL in the in-app page that H5Ad opens (ZjGameActivity), with the host's position
     * id as its ad id; a null or empty URL opens nothing.
     */
    public static void openUrl(Activity activity, ZjUser user, String url, String posId, String extra) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        H5BridgeFactory.openGame(activity, user, extra, url, posId);
    }
}
