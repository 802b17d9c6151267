/*
 * Flattens a position's configured groups into one ordered list of entries and hands it to the
 * manager's start together with the caller's listener.
 */
package com.zj.zjsdkplug.ad.loader;

import com.zj.zjsdkplug.base.listener.AdSlotCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a position: its groups' entries, group by group, go through the waterfall.
 */
public class AdLoader extends AdManager {

    public AdLoader(String posId, AdSlotCallback callback) {
        super(posId, callback);
    }

    /**
     * Order is kept: groups [A, B] and [C] give entries A, B, C. No groups gives an empty list. A
     * null list, or a group whose entries are null, throws NullPointerException before start is
     * reached.
     */
    public void load(List<AdConfig.Group> groups, AdLoadListener listener) {
        List<AdEventListener> entries = new ArrayList<>();
        for (AdConfig.Group group : groups) {
            entries.addAll(group.entries);
        }
        start(entries, listener);
    }
}
