/*
 * Holds one shared gdt download-confirmation listener that asks the user through an AlertDialog on
 * the activity the SDK passes in, then hands the answer back to the SDK's callback. The
 * full-screen adapter attaches it only when its options ask for a download frame.
 */
package com.zj.zjsdkplug.adapter.gdt.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/**
 * 广点通下载确认: asks the user before a gdt ad starts a download.
 */
public class DownloadConfirmHelper {

    /**
     * Shows a plain dialog; confirming lets the download go on, cancelling (or backing out) stops it.
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        // A button press dismisses the dialog without firing the cancel listener, and the cancel
        // listener covers the back press. A single dialog therefore never calls both onConfirm and
        // onCancel.
        @Override
        public void onDownloadConfirm(Activity activity, final DownloadConfirmCallBack callBack) {
            new AlertDialog.Builder(activity)
                    .setMessage("确认下载此应用？")
                    .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onConfirm();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callBack.onCancel();
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            callBack.onCancel();
                        }
                    })
                    .show();
        }
    };
}
