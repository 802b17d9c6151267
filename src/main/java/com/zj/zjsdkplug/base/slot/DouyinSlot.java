/*
 * Abstract slot that gets codeId and userId from the caller. During construction it fills appId
 * and appKey from the "dy" entry of AdConfigManager's platform list. It has no AdManager and
 * leaves the inherited listener unset, reporting instead through douyinListener. Because
 * readConfig runs in this constructor, both values are set before a subclass constructor body
 * runs.
 */
package com.zj.zjsdkplug.base.slot;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdkplug.core.config.AdConfigManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 依赖activity的抖音广告Slot
 */
public abstract class DouyinSlot extends AdSlotBase {
    protected String appId;
    protected String appKey;
    protected String codeId;
    protected String userId;
    protected Activity activity;
    protected ZjDouYinAdListener douyinListener;

    public DouyinSlot(Activity activity, ZjDouYinAdListener listener, String codeId, String userId) {
        this.activity = activity;
        this.douyinListener = listener;
        this.codeId = codeId;
        this.userId = userId;
        // Runs once, so later changes to the platform configs are not seen by this slot.
        readConfig();
    }

    /**
     * 从平台配置中读取抖音(dy)的appId和appkey
     */
    private void readConfig() {
        // A null list leaves appId and appKey null.
        JSONArray platforms = AdConfigManager.getInstance().getPlatformConfigs();
        if (platforms != null) {
            for (int i = 0; i < platforms.length(); i++) {
                // A malformed entry or a missing key skips only that entry. If a "dy" entry lacks
                // "appkey", appId is already assigned and appKey keeps its earlier value.
                try {
                    JSONObject platform = platforms.getJSONObject(i);
                    // The loop does not stop at a match, so a later "dy" entry overwrites an
                    // earlier one.
                    if ("dy".equals(platform.getString("platform"))){
                        appId = platform.getString("appId");
                        appKey = platform.getString("appkey");
                    }
                } catch (Exception e){}
            }
        }
    }
}
