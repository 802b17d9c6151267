/*
 * Holds the values an IYw task is built from: the activity, the position id and the listener, all
 * set once in the constructor and never changed here.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjYwTaskListener;
import com.zj.zjsdk.api.i.IYw;

import java.lang.ref.WeakReference;

/**
 * The yw task the host builds through Api.yw; the host's IYw has no members yet.
 */
public class YwTaskImpl implements IYw {
    /**
     * Weak, so this task alone does not keep the activity alive; get() can return null once the
     * activity is gone.
     */
    private final WeakReference<Activity> activityRef;
    private final String posId;
    private final ZjYwTaskListener listener;

    public YwTaskImpl(Activity activity, String posId, ZjYwTaskListener listener) {
        this.activityRef = new WeakReference<>(activity);
        this.posId = posId;
        this.listener = listener;
    }
}
