package com.zj.zjsdkplug.ad.report;

/**
 * What a report tells the ad platform's server about one ad: the host's position and ad type,
 * the platform that answered, and the last event.
 */
public class AdInfo {
    public final String posId;
    public final String adType;
    public String platform;
    public String platformPosId;
    public long loadTime;
    public String tradeId;
    public String userId;
    public String rewardType;
    public String rewardCount;
    public String eventType;
    public String eventMsg;

    public AdInfo(String posId, String adType) {
        this.posId = posId;
        this.adType = adType;
    }

    public void setEvent(String eventType, String eventMsg) {
        this.eventType = eventType;
        this.eventMsg = eventMsg;
    }
}
