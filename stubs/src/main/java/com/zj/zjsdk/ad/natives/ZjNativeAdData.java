package com.zj.zjsdk.ad.natives;

/**
 * Stand-in for the host SDK's native ad data.
 */
public class ZjNativeAdData {
}
