package com.zj.zjsdk.api.i;

import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;

import java.util.List;

/**
 * Stand-in for the host SDK's express feed full video ad handle.
 */
public interface IExpressFeedFullVideo {
    void onResume(List<ZjExpressFeedFullVideoAd> ads);

    void loadAd(ZjSize size, int showMax);
}
