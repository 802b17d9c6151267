package com.zj.zjsdk.ad.express;

import com.zj.zjsdk.ad.ZjAdError;

import java.util.List;

/**
 * Stand-in for the host SDK's express feed full video listener.
 */
public interface ZjExpressFeedFullVideoListener {
    void onZjAdError(ZjAdError error);

    void onZjFeedFullVideoLoad(List<ZjExpressFeedFullVideoAd> ads);
}
