/*
 * Drives the ad SDK's splash ad in two phases. The constructor builds a SplashAD with a fetch
 * timeout of callback.timeout seconds, start() only fetches, and show(ViewGroup) later renders the
 * fetched ad into the given container. Load results go to the AdManager and display events go to
 * slotConfig, each tagged with the base's listener entry.
 */
package com.zj.zjsdkplug.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.zj.zjsdkplug.adapter.gdt.download.DownloadConfirmHelper;
import com.zj.zjsdkplug.base.listener.SplashAdInfo;
import com.zj.zjsdkplug.base.manager.AdManager;
import com.zj.zjsdkplug.base.config.SplashAdCallback;
import com.zj.zjsdkplug.base.slot.SplashSlot;
import com.zj.zjsdkplug.core.config.AdEventListener;

/**
 * 开屏适配器
 */
public class SplashAdAdapter extends SplashSlot implements SplashADListener {

    /**
     * Null if the constructor call throws; start() then reports a load failure instead of
     * fetching.
     */
    private SplashAD splashAD;

    /**
     * Marks the slot loaded before telling the manager; the long argument is not used.
     */
    @Override
    public void onADLoaded(long l) {
        if(adManager != null){
            isLoading = true;
            adManager.onAdLoaded(listener,this);
        }
    }

    @Override
    public void onNoAD(AdError adError) {
        if (adManager !=null){
            adManager.onAdLoadFailed(listener, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {
        // The SDK's exposure event is reported as onAdShow; onADPresent reports nothing.
        if(slotConfig != null){
            slotConfig.onAdShow(listener);
        }
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {
        if(slotConfig !=null){
            slotConfig.onAdClicked(listener);
        }
    }

    @Override
    public void onADDismissed() {
        if(slotConfig != null){
            slotConfig.onAdClosed(listener);
        }
    }

    public SplashAdAdapter(AdManager adManager, Activity activity, AdEventListener adEventListener, SplashAdInfo splashAdInfo, ViewGroup viewGroup, SplashAdCallback splashAdCallback) {
        super(adManager,activity, adEventListener, splashAdInfo, viewGroup, splashAdCallback);
        try {
            // The timeout is converted from seconds to milliseconds, so 5 becomes 5000.
            splashAD = new SplashAD(activity,adEventListener.posId,this,splashAdCallback.timeout * 1000);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void start() {
        try {
            if(splashAD!=null){
                // The download confirm listener is attached before fetching when the options ask
                // for a download frame.
                if(listener.options.useDownloadFrame()){
                    splashAD.setDownloadConfirmListener(DownloadConfirmHelper.DOWNLOAD_CONFIRM_LISTENER);
                }
                splashAD.fetchAdOnly();
            }else if (adManager !=null) {
                adManager.onAdLoadFailed(listener,999000,"");
            }
        }catch (Throwable e){
            e.printStackTrace();
            if (adManager !=null) {
                adManager.onAdLoadFailed(listener,999000,"");
            }
        }
    }

    @Override
    public void show(ViewGroup container) {
        // The container is stored on the base. A null splashAD throws here and is reported as an
        // error through slotConfig.
        this.container = container;
        try {
            splashAD.showAd(container);
        } catch (Throwable e) {
            e.printStackTrace();
            if(slotConfig != null){
                slotConfig.onAdError(listener, 999000,"-72",true);
            }
        }
    }
}
