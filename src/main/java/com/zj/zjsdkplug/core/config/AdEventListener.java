/*
 * Data holder for one platform entry, filled by AdConfigManager.readEntry; Options is an inner
 * class so its checks read this entry's params.
 */
package com.zj.zjsdkplug.core.config;

import android.os.Bundle;

/**
 * One platform entry of a position's group: the platform to ask, its own position id there, and
 * the entry's extra parameters.
 */
public class AdEventListener {
    public String platform;
    public String posId;
    public Bundle params = new Bundle();
    public final Options options = new Options();

    public class Options {
        /**
         * Whether a download ad asks the user before it downloads ("download_confirm" 1).
         */
        public boolean useDownloadFrame() {
            // A missing key reads as 0, so the confirm is off unless set as integer 1.
            return params.getInt("download_confirm") == 1;
        }
    }
}
