package com.zj.zjsdk.api.i;

/**
 * Stand-in for the host SDK's yw task handle.
 */
public interface IYw {
}
