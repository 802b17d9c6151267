/*
 * Abstract base for SDK initializers. It holds the JSON config plus a weak reference to either an
 * Application or a Context, depending on which constructor ran, so the other getter returns null.
 * init returns false unless a subclass overrides it.
 */
package com.zj.zjsdkplug.base;

import android.app.Application;
import android.content.Context;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 广告SDK初始化适配器基类
 */
public abstract class AdAdapterBase {

    /**
     * Weak references: the getters return null once the referent is collected.
     */
    protected WeakReference<Context> contextRef;
    protected WeakReference<Application> appRef;
    protected JSONObject config;

    public AdAdapterBase(Application app, JSONObject config) {
        this.appRef = new WeakReference<>(app);
        this.config = config;
    }

    public AdAdapterBase(Context context, JSONObject config) {
        this.contextRef = new WeakReference<>(context);
        this.config = config;
    }

    public boolean init() {
        return false;
    }

    protected Application getApplication() {
        return appRef != null ? appRef.get() : null;
    }

    protected Context getContext() {
        return contextRef != null ? contextRef.get() : null;
    }
}
