/*
 * Plain holder that AdConfigManager.getAdConfig fills anew on each call; groups keep the server's
 * order and each group's entries keep theirs.
 */
package com.zj.zjsdkplug.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * A position's configuration: its groups of platform entries, tried in order.
 */
public class AdConfig {
    public List<Group> groups = new ArrayList<>();
    public boolean tradeIdEnabled;

    public static class Group {
        public List<AdEventListener> entries = new ArrayList<>();
    }
}
