package com.zj.zjsdkplug.ad.kuaishou;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.zj.zjsdkplug.base.adapter.FullScreenVideoAdAdapter;
import com.zj.zjsdkplug.base.config.FullScreenVideoAdConfig;
import com.zj.zjsdkplug.base.platform.PlatformConfig;
import com.zj.zjsdkplug.base.show.FullScreenVideoShowConfig;
import com.zj.zjsdkplug.core.manager.CoreManager;

import java.util.List;

/**
 * Full-screen video adapter. It serves as both the load listener and the playback listener.
 */
public class FullScreenVideoAd extends FullScreenVideoAdAdapter implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener, KsLoadManager.FullScreenVideoAdListener {
    private KsFullScreenVideoAd fullScreenAd;

    public FullScreenVideoAd(PlatformConfig config, Activity activity, CoreManager c, FullScreenVideoAdConfig ad, FullScreenVideoShowConfig showConfig) {
        super(config, activity, c, ad, showConfig);
    }

    @Override
    public void load() {
        // Both flags are reset so each successful load allows exactly one show.
        loaded = false;
        shown = false;
        KsLoadManager loadManager = KsAdSDK.getLoadManager();
        if (loadManager == null) {
            if (loadListener != null) {
                loadListener.onAdFailed(slot, 999988, "SDK初始化异常");
            }
            return;
        }

        long posId;
        try {
            posId = Long.parseLong(slot.posId);
        } catch (NumberFormatException e) {
            if (loadListener != null) {
                loadListener.onAdFailed(slot, 999987, "posId解析异常");
            }
            return;
        }

        try {
            // No ad count is set on the scene, and onFullScreenVideoAdLoad keeps only the first
            // returned ad.
            loadManager.loadFullScreenVideoAd(new KsScene.Builder(posId).build(), this);
        } catch (Throwable e) {
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onAdFailed(slot, 999000, "-79");
            }
        }
    }

    @Override
    public void show() {
        try {
            // Show needs a completed load and runs once per load. A second call fails until load()
            // runs again.
            if(fullScreenAd == null || !loaded) {
                if (showListener != null) {
                    showListener.onShowFailed(slot, 40003, "暂无可用插屏广告，请等待缓存加载或者重新刷新", true);
                }
                return;
            }
            if(shown) {
                if (showListener != null) {
                    showListener.onShowFailed(slot, 999002, "此条广告已经展示过，请再次请求广告后进行广告展示", true);
                }
                return;
            }
            // Only the sound setting comes from adConfig; the other play options use the SDK
            // defaults.
            KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                    .videoSoundEnable(adConfig.soundEnabled)
                    .build();
            // The listener is set before showing so start, end, click and dismiss callbacks of
            // this play reach this adapter.
            fullScreenAd.setFullScreenVideoAdInteractionListener(this);
            fullScreenAd.showFullScreenVideoAd(activity, config);
            // shown is set after the show call returns, not in a callback, so an exception from
            // the show call leaves it false.
            shown = true;
        } catch (Throwable e) {
            e.printStackTrace();
            if (showListener != null) {
                showListener.onShowFailed(slot, 999000, "-80", true);
            }
        }
    }

    @Override
    public void onError(int i, String s) {
        if (loadListener != null) {
            loadListener.onAdFailed(slot, i, s);
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
        if(list == null || list.size() <= 0 || list.get(0) == null) {
            if (loadListener != null) {
                loadListener.onAdFailed(slot, 999986, "adList is empty");
            }
            return;
        }
        if (loadListener != null) {
            fullScreenAd = list.get(0);
            loaded = true;
            loadListener.onAdLoaded(slot, this);
        }
    }

    @Override
    public void onAdClicked() {
        if(showListener != null) {
            showListener.onAdClicked(slot);
        }
    }

    @Override
    public void onPageDismiss() {
        if (showListener != null) {
            showListener.onPageDismissed(slot);
        }
    }

    @Override
    public void onVideoPlayError(int i, int i1) {
        if (showListener != null) {
            // A playback error is reported as a show failure: the first code is passed as the code
            // and the second as the message text.
            showListener.onShowFailed(slot, i, String.valueOf(i1), true);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        if(showListener != null) {
            showListener.onVideoEnded(slot);
        }
    }

    @Override
    public void onVideoPlayStart() {
        if(showListener != null) {
            showListener.onVideoStarted(slot);
        }
    }

    @Override
    public void onSkippedVideo() {

    }

    @Override
    public void onRequestResult(int i) {

    }
}
