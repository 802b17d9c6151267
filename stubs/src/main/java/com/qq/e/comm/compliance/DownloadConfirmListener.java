package com.qq.e.comm.compliance;

import android.app.Activity;

/**
 * Stand-in for the gdt ad SDK's download-confirm listener: asked before a click on an app ad
 * starts its download; it answers through the callback.
 */
public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, DownloadConfirmCallBack callBack);
}
