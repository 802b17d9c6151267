package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's content ad listener.
 */
public interface ZjContentAdListener {
}
