/*
 * Starts the SDK, persists the user id and provides a shared thread pool. Every init variant ends
 * in initSdk, which first stores the user id (if given) and then proceeds only in the app's main
 * process. In that process it sets up the environment, then device ids, then SdkCore with the app
 * id, permissions and listener. The user id is stored under "zjuserid" in SpStore.
 */
package com.zj.zjsdkplug;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import com.kwad.sdk.glide.c;
import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.core.SdkCore;
import com.zj.zjsdkplug.core.deviceId.DeviceIdInitializer;
import com.zj.zjsdkplug.util.SpStore;
import com.zj.zjsdkplug.util.SdkEnvInitializer;
import com.zj.zjsdkplug.util.ProcessUtils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SdkInitializer {
    public static final int SDK_VERSION = 2040300;
    private static Executor executor;

    /**
     * Built lazily on the first call. Up to 60 tasks get their own core thread. Further tasks wait
     * in the queue of 80, and only when the queue is full does the pool grow toward 80 threads.
     * With 80 tasks running and 80 queued, the next submit is rejected by the default
     * ThreadPoolExecutor policy. Threads above the core count end after 10 seconds idle.
     */
    public static Executor getExecutor() {
        if (executor == null) {
            LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<>(80);
            executor = new ThreadPoolExecutor(60, 80, 10, TimeUnit.SECONDS, queue);
        }
        return executor;
    }

    /**
     * An empty or null id leaves any stored id in place. The follow-up call runs either way.
     */
    public static void saveUserId(Context context, String userid) {
        if (!TextUtils.isEmpty(userid)) {
            SpStore.get(context).put("zjuserid", userid);
        }
        try {
            // Any Throwable from this call is swallowed, so it cannot stop the caller's init or
            // setUserId.
            c.b(context);
        } catch (Throwable e) {
            //glide切换userid崩溃忽略
        }
    }

    public static void init(Context context, String appId, ZjSdk.ZjSdkInitListener listener) {
        initSdk(context, appId, null, null, listener);
    }

    public static void initWithUserId(Context context, String appId, String userid) {
        initWithUserIdAndListener(context, appId, userid, null);
    }

    public static void initWithUserIdAndListener(Context context, String appId, String userid, ZjSdk.ZjSdkInitListener listener) {
        initSdk(context, appId, userid, null, listener);
    }


    /**
     * The application context is used throughout, so no Activity is kept. The user id is saved
     * before the process check, so even secondary processes store it. The order matters: the
     * environment, then device ids, then SdkCore, so core init can rely on the first two.
     */
    public static void initSdk(Context context, String appId, String userid, String[] permissions, ZjSdk.ZjSdkInitListener listener) {
        Context applicationContext = context.getApplicationContext();
        if (!(userid == null || userid.isEmpty())) {
            saveUserId(applicationContext, userid);
        }
        String currentProcessName = ProcessUtils.getProcessName(applicationContext);
        ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();
        // If the process name differs from the app's main process name (for example, a ":remote"
        // process), the method returns after logging, and the listener is never called.
        if (!currentProcessName.equals(applicationInfo.processName)) {
            Log.w("ZjSdk", "ignore init on process: " + currentProcessName);
            return;
        }
        SdkEnvInitializer.INSTANCE.init();
        //deviceID 初始化
        DeviceIdInitializer.init(applicationContext);
        SdkCore.getInstance().init(applicationContext, appId, permissions, listener);

    }

    /**
     * Same as init with a null listener, so nobody is told when init finishes.
     */
    public static void initWithAppId(Context context, String appid) {
        initWithUserIdAndListener(context, appid, null, null);
    }
}
