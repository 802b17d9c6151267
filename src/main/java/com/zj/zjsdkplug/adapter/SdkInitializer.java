/*
 * Starts the ad SDK with the appId from the JSON config and returns true once initialization has
 * run without an exception. It first calls GDTAdSdk.init. Only if that throws does it fall back to
 * reflection on the SDK's manager class, and it skips a second init when the same appId is already
 * active.
 */
package com.zj.zjsdkplug.adapter;

import android.content.Context;

import com.qq.e.ads.cfg.MultiProcessFlag;
import com.qq.e.comm.managers.GDTAdSdk;
import com.zj.zjsdkplug.base.AdAdapterBase;

import org.json.JSONObject;

import java.lang.reflect.Method;

/**
 * 广点通SDK初始化
 */
public class SdkInitializer extends AdAdapterBase {

    public SdkInitializer(Context context, JSONObject jsonObject) {
        super(context,jsonObject);
    }

    @Override
    public boolean init() {
        // Without config or context it returns false and makes no attempt.
        if(config != null && getContext() != null){
            try {
                // getString throws when appId is missing, which lands in the catch and returns
                // false.
                String appId = config.getString("appId");
                if(appId != null){

                    boolean initFailed = false;
                    try {
                        GDTAdSdk.init(getContext(), appId);
                    }catch (Throwable e){
                        initFailed = true;
                    }

                    // The fallback reads the manager singleton, its app status and its initialized
                    // flag. Any missing class or method throws and ends in a false return.
                    if(initFailed){
                        //GDTAdSdk.init不可用时通过反射初始化
                        Class<?> managerClass = Class.forName("com.qq.e.comm.managers.GDTADManager");
                        Class<?> appStatusClass = Class.forName("com.qq.e.comm.managers.status.APPStatus");

                        Method getInstance = managerClass.getDeclaredMethod("getInstance");
                        Object adSdk = getInstance.invoke(null);

                        Method getAppStatus = managerClass.getDeclaredMethod("getAppStatus");
                        Object appStatus = getAppStatus.invoke(adSdk);

                        Method isInitialized = managerClass.getDeclaredMethod("isInitialized");
                        boolean initialized = (boolean) isInitialized.invoke(adSdk);
                        if (initialized) {
                            Method getAPPID = appStatusClass.getDeclaredMethod("getAPPID");
                            Object oldAppId = getAPPID.invoke(appStatus);
                            // A different stored appId, or an uninitialized SDK, continues on to
                            // initialize again.
                            if (appId.equals(oldAppId)) {
                                //相同appId无需重复初始化
                                return true;
                            }
                        }
                        // Multi-process mode is enabled before the reflective initWith call.
                        MultiProcessFlag.setMultiProcess(true);
                        Method initWith = managerClass.getDeclaredMethod("initWith", Context.class, String.class);
                        initWith.invoke(adSdk, getContext(), appId);
                    }

                    return true;
                }
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        return false;
    }

}
