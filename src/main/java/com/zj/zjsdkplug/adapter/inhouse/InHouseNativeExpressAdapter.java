/*
 * Shows the entry's own creative with no network SDK. start decides readiness at once from whether
 * the creative is empty, and load adds the creative's view to the container. The creative reports
 * show, click and error back through the Listener methods, which pass them to slotConfig.
 */
package com.zj.zjsdkplug.adapter.inhouse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zj.zjsdkplug.base.config.AdSettings;
import com.zj.zjsdkplug.base.listener.ExpressAdCallback;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.slot.NativeExpressSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.platform.zj.ZjCreative;

/**
 * In-house (ZJ) native express ad: the entry's creative, shown in the container.
 */
public class InHouseNativeExpressAdapter extends NativeExpressSlot implements ZjCreative.Listener {
    private final ZjCreative creative;

    /**
     * hostPosId is the host's position id; the creative passes it on with a click.
     */
    public InHouseNativeExpressAdapter(AdManager adManager, Activity activity, AdEventListener listener, ExpressAdCallback slotConfig, ViewGroup container, AdSettings slotListener, String hostPosId) {
        super(adManager, activity, listener, slotConfig, container, slotListener);
        // Built once per adapter, so every start and load use the same creative.
        creative = new ZjCreative(listener, hostPosId);
    }

    @Override
    public void start() {
        // start answers the manager synchronously, before it returns, whether the creative is
        // empty or not.
        isLoading = false;
        if (creative.isEmpty()) {
            adManager.onAdLoadFailed(listener, 999000, "image is empty");
            return;
        }
        isLoading = true;
        adManager.onAdLoaded(listener, this);
    }

    @Override
    public void load() {
        // isLoading is set only by a successful start, so a load before start, or after an empty
        // creative, only reports an error.
        if (!isLoading) {
            slotConfig.onAdError(listener, 999001, "广告尚未加载成功", true);
            return;
        }
        container.setVisibility(View.VISIBLE);
        container.removeAllViews();
        // Each call clears the container and adds a newly created view, full width and as tall as
        // its content.
        container.addView(creative.createView(activity, this), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onShow() {
        slotConfig.onAdShow(listener);
    }

    @Override
    public void onClick() {
        slotConfig.onAdClicked(listener);
    }

    @Override
    public void onError(int code, String msg) {
        slotConfig.onAdError(listener, code, msg, true);
    }
}
