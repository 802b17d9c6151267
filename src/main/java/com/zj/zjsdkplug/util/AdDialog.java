/*
 * Wraps one ready-built view in a Dialog owned by the activity; the caller still has to call
 * show().
 */
package com.zj.zjsdkplug.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * Plain dialog over the activity that shows one ad view (feed ads shown as interstitials).
 */
public class AdDialog extends Dialog {
    public AdDialog(Activity activity, View view) {
        super(activity);
        setContentView(view);
    }
}
