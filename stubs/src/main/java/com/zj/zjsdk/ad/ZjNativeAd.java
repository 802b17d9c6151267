package com.zj.zjsdk.ad;

/**
 * Stand-in for the host SDK's native express ad.
 */
public interface ZjNativeAd {
}
