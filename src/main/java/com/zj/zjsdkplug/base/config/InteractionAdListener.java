/*
 * Public fields only, with Java defaults: false flags, null strings and a rewardAmount of 0.
 */
package com.zj.zjsdkplug.base.config;

/**
 * The reward video slot's settings.
 */
public class InteractionAdListener {
    public boolean serverSide;
    public boolean tradeIdEnabled;
    public boolean videoSoundEnable;
    public String userId;
    public String rewardName;
    public int rewardAmount;
    public String extraData;
}
