package com.zj.zjsdkplug.base.config;

/**
 * The content slot's settings.
 */
public class ContentAdReporter {
    /**
     * 0 for the content page, any other value for the feed page.
     */
    public int pageType;
    /**
     * The fragment manager to add the page to; null for the activity's own.
     */
    public Object fragmentManager;
    /**
     * The id of the view the page's fragment goes into.
     */
    public int containerId;
}
