/*
 * A single shared instance: update replaces the stored platform entries and positions wholesale,
 * and getAdConfig builds a new AdConfig from the stored JSON on every call rather than caching
 * one. Both getters see whatever the last update stored, and getAdConfig returns null before the
 * first update.
 */
package com.zj.zjsdkplug.core.config;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the app's configuration as the ad platform's server gave it at init: the platform
 * entries ("platforms") and the positions ("positions", by position id).
 */
public class AdConfigManager {
    private static final AdConfigManager INSTANCE = new AdConfigManager();

    public String appId;
    private JSONArray platformConfigs;
    private JSONObject positions;
    private final Map<String, Long> shownTimes = new HashMap<>();

    public static AdConfigManager getInstance() {
        return INSTANCE;
    }

    public void update(String appId, JSONObject config) {
        this.appId = appId;
        // The opt getters leave a field null when its key is missing or of the wrong type, so a
        // partial configuration is stored as far as it goes.
        this.platformConfigs = config.optJSONArray("platforms");
        this.positions = config.optJSONObject("positions");
    }

    public JSONArray getPlatformConfigs() {
        return platformConfigs;
    }

    /**
     * Returns null when the position is unknown or is not of the asked type.
     */
    public AdConfig getAdConfig(String posId, String adType) {
        JSONObject position = positions != null && posId != null ? positions.optJSONObject(posId) : null;
        // The asked type must equal the position's "adType" exactly; a null asked type never
        // matches.
        if (position == null || !position.optString("adType").equals(adType)) {
            return null;
        }
        // All or nothing: a missing "groups", a group that is not an array or an entry without
        // "platform" throws, and the whole position reads as null.
        try {
            AdConfig config = new AdConfig();
            config.tradeIdEnabled = position.optBoolean("tradeIdEnabled");
            JSONArray groups = position.getJSONArray("groups");
            for (int i = 0; i < groups.length(); i++) {
                AdConfig.Group group = new AdConfig.Group();
                JSONArray entries = groups.getJSONArray(i);
                for (int j = 0; j < entries.length(); j++) {
                    group.entries.add(readEntry(entries.getJSONObject(j)));
                }
                config.groups.add(group);
            }
            return config;
        } catch (JSONException e) {
            return null;
        }
    }

    private static AdEventListener readEntry(JSONObject json) throws JSONException {
        AdEventListener entry = new AdEventListener();
        entry.platform = json.getString("platform");
        entry.posId = json.optString("posId");
        JSONObject params = json.optJSONObject("params");
        if (params != null) {
            for (Iterator<String> keys = params.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = params.get(key);
                // Only values parsed as Integer keep an int; longs, decimals and booleans are
                // stored as their text, so {"download_confirm":1} reads as 1 through getInt while
                // {"download_confirm":"1"} is a string and getInt gives 0.
                if (value instanceof Integer) {
                    entry.params.putInt(key, (Integer) value);
                } else {
                    entry.params.putString(key, String.valueOf(value));
                }
            }
        }
        return entry;
    }

    public void markShown(String posId) {
        shownTimes.put(posId, System.currentTimeMillis());
    }
}
