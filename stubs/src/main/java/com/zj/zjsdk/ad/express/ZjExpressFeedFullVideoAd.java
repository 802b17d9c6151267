package com.zj.zjsdk.ad.express;

/**
 * Stand-in for the host SDK's express feed full video ad.
 */
public interface ZjExpressFeedFullVideoAd {
}
