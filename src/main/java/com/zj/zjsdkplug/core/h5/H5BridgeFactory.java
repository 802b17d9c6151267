/*
 * register and unregister bracket a listener's lifetime: register returns the bridge it
 * registered, and the caller keeps it to pass back to unregister. openGame is separate and only
 * starts the game screen.
 */
package com.zj.zjsdkplug.core.h5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.activity.ProxyActivity;
import com.zj.zjsdkplug.ZjGameActivity;

/**
 * Registers the bridges that hear the game page, and opens the game page in ZjGameActivity.
 */
public class H5BridgeFactory {

    public static H5Bridge register(Context context, H5Bridge.JsEventListener listener) {
        H5Bridge bridge = new H5Bridge(listener);
        IntentFilter filter = new IntentFilter(H5Bridge.ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // From Android 13 the receiver is registered as not exported, so only broadcasts from
            // this app, such as H5Bridge.post, reach it.
            context.registerReceiver(bridge, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(bridge, filter);
        }
        return bridge;
    }

    /**
     * Does nothing when no bridge was registered.
     */
    public static void unregister(Context context, H5Bridge bridge) {
        if (context != null && bridge != null) {
            // Android throws if the same bridge is unregistered twice, so each registered bridge
            // should come back here only once.
            context.unregisterReceiver(bridge);
        }
    }

    /**
     * Opens the page at url for the user in ZjGameActivity (run by the host's ProxyActivity); the
     * app id goes to the page's SDK objects as the user's ext ("adId").
     */
    public static void openGame(Context context, ZjUser user, String gameId, String url, String appId) {
        Intent it = new Intent(context, ProxyActivity.class);
        it.putExtra(ProxyActivity.PLUG_CLASS, ZjGameActivity.class.getName());
        it.putExtra("uId", user.userId);
        it.putExtra("uName", user.userName);
        it.putExtra("uAvatar", user.avatar);
        it.putExtra("uIntegral", user.integral);
        it.putExtra("deviceid", user.deviceid);
        it.putExtra("url", url);
        it.putExtra("adId", appId);
        it.putExtra("gameId", gameId);
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an Activity needs a new task.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }
}
