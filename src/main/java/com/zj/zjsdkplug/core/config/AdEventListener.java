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
}
