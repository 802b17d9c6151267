package com.qq.e.comm.compliance;

/**
 * Stand-in for the gdt ad SDK's download-confirm answer: confirm lets the download go on.
 */
public interface DownloadConfirmCallBack {
    void onConfirm();

    void onCancel();
}
