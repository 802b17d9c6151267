/*
 * Loads a batch of express full-screen video feed ads. loadAd stores the size and count in config,
 * fetches the position's config and passes all its groups to an AdLoader, which calls back into
 * loadPlatform to build a ZJ, gdt, ks or TT adapter. When a FeedFullVideoSlot reports a load, its
 * ads are taken at once with loadAds() and posted to the main thread, where the caller gets them
 * through onZjFeedFullVideoLoad. The loading flag blocks overlapping loads until the first error
 * or load callback, and onResume hands a list of ads back to the stored slot.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoAd;
import com.zj.zjsdk.ad.express.ZjExpressFeedFullVideoListener;
import com.zj.zjsdk.api.i.IExpressFeedFullVideo;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.ad.loader.AdLoader;
import com.zj.zjsdkplug.base.manager.AdManager.PlatformAdListenerAdapter;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.platform.gdt.GdtExpressFeedAdapter;
import com.zj.zjsdkplug.ad.kuaishou.DrawAdLoader;
import com.zj.zjsdkplug.platform.zj.ZjExpressFeedAdapter;

import java.lang.ref.WeakReference;
import java.util.List;

public class ExpressFeedFullVideoAd extends BaseAd implements IExpressFeedFullVideo, com.zj.zjsdkplug.base.manager.AdManager.AdLoadListener {
	private static final String EXPRESS_FEED_AD_TYPE = "ExpressFullVideoFeed";
	/**
	 * MSG_LOAD carries the ad list and MSG_ERROR a ZjAdError in msg.obj.
	 */
	private static final int MSG_LOAD = 0x01;
	private static final int MSG_ERROR = 0x02;

	private final String posId;
	private final ZjExpressFeedFullVideoListener listener;
	private final com.zj.zjsdkplug.base.config.ExpressFeedConfig config;
	/**
	 * Set at the start of loadAd and cleared by either adapterListener callback; while true,
	 * loadAd returns at once.
	 */
	private boolean loading;
	private final Handler handler;
	private final com.zj.zjsdkplug.base.listener.ExpressFeedListener adapterListener;
	/**
	 * The last slot that reported a load; onResume forwards ads to it.
	 */
	private com.zj.zjsdkplug.base.slot.FeedFullVideoSlot adapter;
	public ExpressFeedFullVideoAd(Activity activity, String adPosId, ZjExpressFeedFullVideoListener adListener) {
		adInfo = new com.zj.zjsdkplug.ad.report.AdInfo(adPosId, "ExpressFullVideoFeed");
		activityRef = new WeakReference<>(activity);
		posId = adPosId;
		config = new com.zj.zjsdkplug.base.config.ExpressFeedConfig();
		listener = adListener;
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch ( msg.what ) {
					case MSG_ERROR:
						listener.onZjAdError((ZjAdError) msg.obj);
						break;
					case MSG_LOAD:
						try {
							// Through erasure the cast only checks that obj is a List; an
							// exception here or inside the caller's callback becomes error 999004.
							List<ZjExpressFeedFullVideoAd> ads = (List<ZjExpressFeedFullVideoAd>) msg.obj;
							listener.onZjFeedFullVideoLoad(ads);
						}catch (Exception e) {
							e.printStackTrace();
							listener.onZjAdError(new ZjAdError(999004, "解析失败"));
						}
						break;
				}
				return false;
			}
		});
		adapterListener = new com.zj.zjsdkplug.base.listener.ExpressFeedListener() {
			@Override
			public void onAdStart(AdEventListener listener) {
				reportStart(listener);
			}
			@Override
			public void onAdError(AdEventListener listener, int errorCode, String errorText,boolean isReport) {
				// Clearing loading lets the caller retry with another loadAd call after a failure.
				loading = false;
				ZjAdError error = new ZjAdError(errorCode, errorText);
				if(isReport) {
					reportError(listener, error);
				}
				postMessage(handler, MSG_ERROR, error);
			}
			@Override
			public void onAdLoaded(AdEventListener listener,AdSlotBase slot) {
				loading = false;
				if (slot instanceof  com.zj.zjsdkplug.base.slot.FeedFullVideoSlot) {
					adInfo.platform = listener.platform;
					adInfo.platformPosId = listener.posId;
					adInfo.loadTime = System.currentTimeMillis();
					adapter = (com.zj.zjsdkplug.base.slot.FeedFullVideoSlot)slot;
					// The ads are taken from the slot on the calling thread, before the message is
					// posted.
					List<ZjExpressFeedFullVideoAd> ads = adapter.loadAds();
					postMessage(handler, MSG_LOAD, ads);
				} else {
					// A wrong slot type gives 999993 to the caller without a report.
					postMessage(handler, MSG_ERROR, new ZjAdError(999993, "cast to effvadapter error"));
				}
			}
		};
	}

	public void onResume(List<ZjExpressFeedFullVideoAd> ads) {
		// Does nothing before a slot has loaded.
		if ( adapter != null ) adapter.onAdsLoaded(ads);
	}

	public void loadAd(ZjSize size,  int showMax) {
		if (loading) return;
		// loading is set before the config lookup. A missing config clears it again through
		// onAdError.
		loading = true;
		config.adSize = size;
		// At least one ad is requested, e.g. showMax 0 or -3 becomes 1 while 5 stays 5.
		config.adCount = Math.max(1, showMax);
		final AdConfig adConfig = fetchAdConfig(posId, EXPRESS_FEED_AD_TYPE);
		if (adConfig == null || adConfig.groups == null || adConfig.groups.size() <= 0) {
			// isReport is false, so a missing config reaches the caller but is not reported.
			adapterListener.onAdError(null, 999999, "未找到广告位", false);
			return;
		}
		AdLoader loader = new AdLoader(posId, adapterListener);
		loader.setPlatformListener(
				new PlatformAdListenerAdapter() {
					@Override
					public void onPlatformStart(AdEventListener listener) {
					}
					@Override
					public void onPlatformError(AdEventListener listener, ZjAdError error) {
						reportError(listener, error);
					}
				}
		);
		// Every group goes to the loader, which calls back into loadPlatform on this object.
		loader.load(adConfig.groups, this);
	}

	@Override
	public void loadPlatform(com.zj.zjsdkplug.core.config.AdEventListener listener, com.zj.zjsdkplug.base.manager.AdManager adManager, String posId) {
		com.zj.zjsdkplug.base.slot.FeedFullVideoSlot srcAdapter = null;
		adapterListener.onAdStart(listener);
		// Case-sensitive match; "gdt" and "GDT2" share one adapter, and unlisted platforms fall to
		// the failure below.
		switch (listener.platform) {
			case "ZJ":
				srcAdapter = new ZjExpressFeedAdapter(adManager, activityRef.get(), listener, adapterListener, config, posId);
				break;
			case "gdt":
			case "GDT2":
				srcAdapter = new GdtExpressFeedAdapter(adManager, activityRef.get(), listener, adapterListener, config);
				break;
			case "ks":
				srcAdapter = new DrawAdLoader(adManager, activityRef.get(), listener, adapterListener, config);
				break;
			case "TT":
				srcAdapter = new com.zj.zjsdkplug.adapter.ad.TtExpressFeedAdapter(adManager, activityRef.get(), listener, adapterListener, config);
				break;
			default:
				break;
		}
		if (srcAdapter != null) {
			srcAdapter.start();
		} else {
			// For example, "BD" gives code 999997 with "plat BD not support" to the AdManager.
			adManager.onAdLoadFailed(listener, 999997, "plat "+ listener.platform + " not support");
		}
	}
}
