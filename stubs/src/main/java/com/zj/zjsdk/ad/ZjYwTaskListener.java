package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's yw task listener.
 */
public interface ZjYwTaskListener {
}
