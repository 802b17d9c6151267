package com.baidu.mobads.sdk.internal;

/**
 * Stand-in for the Baidu ad SDK's internal ad product of a full-screen video; a(int) sets its
 * download-confirm policy.
 */
public class da {
    private int downloadPolicy;

    public void a(int policy) {
        downloadPolicy = policy;
    }
}
