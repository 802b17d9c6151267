/*
 * Loads a ks content page ad. loadAd stores the page type, fragment manager and container id in
 * config, fetches the position's config and offers only its first group to an AdLoader, which
 * calls back into loadPlatform. The slot reports back through adapterListener; on success it is
 * kept in adapter, and a main-looper message calls its load(). From here the caller's
 * ZjContentAdListener hears only errors. Later loadAd calls, getFragment and hideAd all work on
 * the stored slot.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjContentAdListener;
import com.zj.zjsdk.api.i.IContent;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.manager.AdManager.PlatformAdListenerAdapter;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class ContentAd extends BaseAd implements IContent, com.zj.zjsdkplug.base.manager.AdManager.AdLoadListener {
	private static final String CONTENT_AD_TYPE = "ContentAD";
	/**
	 * MSG_LOAD calls the stored slot's load() on the main thread; MSG_ERROR passes the ZjAdError
	 * in msg.obj to the caller.
	 */
	private static final int MSG_LOAD = 0x01;
	private static final int MSG_ERROR = 0x02;


	private final String posId;
	private final ZjContentAdListener listener;
	private final Handler handler;
	private final com.zj.zjsdkplug.base.listener.ContentAdState adapterListener;
	/**
	 * Holds the page type, fragment manager and container id that loadAd sets and loadPlatform
	 * hands to the ks adapter.
	 */
	private final com.zj.zjsdkplug.base.config.ContentAdReporter config;
	/**
	 * Null until a ContentSlot reports a load; until then getFragment returns null and hideAd does
	 * nothing.
	 */
	private com.zj.zjsdkplug.base.slot.ContentSlot adapter;

	public ContentAd(Activity activity, String adPosId, ZjContentAdListener adListener) {
		adInfo = new com.zj.zjsdkplug.ad.report.AdInfo(adPosId, "ContentVideo");
		activityRef = new WeakReference<>(activity);
		posId = adPosId;
		config = new com.zj.zjsdkplug.base.config.ContentAdReporter();
		listener = adListener;
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch ( msg.what ) {
					case MSG_ERROR:
						listener.onZjAdError((ZjAdError)msg.obj);
						break;
					case MSG_LOAD:
						if (adapter != null ) adapter.load();
						break;
				}
				return false;
			}
		});
		adapterListener = new com.zj.zjsdkplug.base.listener.ContentAdState() {
			@Override
			public void onAdStart(AdEventListener listener) {
				reportStart(listener);
			}
			@Override
			public void onAdError(AdEventListener listener, int errorCode, String errorText,boolean isReport) {
				ZjAdError error = new ZjAdError(errorCode, errorText);
				if(isReport) {
					reportError(listener, error);
				}
				// Every error reaches the caller, whether or not it was reported.
				postMessage(handler, MSG_ERROR, error);
			}
			@Override
			public void onAdLoaded(AdEventListener listener, AdSlotBase slot) {
				if ( slot instanceof com.zj.zjsdkplug.base.slot.ContentSlot) {
					adInfo.platform = listener.platform;
					adInfo.platformPosId = listener.posId;
					adInfo.loadTime = System.currentTimeMillis();
					adapter = (com.zj.zjsdkplug.base.slot.ContentSlot)slot;
					postMessage(handler, MSG_LOAD, null);
				} else {
					// A wrong slot type goes through onAdError with isReport true, so it is both
					// reported and passed to the caller.
					onAdError(listener, 999993, "cast to nadapter error", true);
				}
			}
		};
	}

	@Override
	public void loadAd(int pageType, Object fragmentManager, int containerId) {
		// Once a slot exists, later calls reuse it and ignore the new pageType, fragmentManager and containerId.
		if ( adapter != null ) {
			adapter.load();
		} else {
			config.pageType = pageType;
			config.fragmentManager = fragmentManager;
			config.containerId = containerId;
			final AdConfig adConfig = fetchAdConfig(posId, CONTENT_AD_TYPE);
			if (adConfig == null || adConfig.groups == null || adConfig.groups.size() <= 0) {
				// A missing or empty config gives 999999 to the caller without a report.
				adapterListener.onAdError(null, 999999, "未找到广告位", false);
				return;
			}

			com.zj.zjsdkplug.ad.loader.AdLoader loader = new com.zj.zjsdkplug.ad.loader.AdLoader(posId, adapterListener);
			// Both callbacks are empty, so this listener adds no reporting of its own.
			loader.setPlatformListener(new PlatformAdListenerAdapter() {
						@Override
						public void onPlatformStart(AdEventListener listener) {
						}

						@Override
						public void onPlatformError(AdEventListener listener, ZjAdError error) {

						}
					}
			);
			// Only the first group is offered; subList(0, 1) cannot fail because the check above
			// guarantees at least one group.
			loader.load(adConfig.groups.subList(0, 1), this);
		}
	}

	public Object getFragment() {
		// Returns whatever the slot gives as its ad, or null before a load.
		return adapter != null ? adapter.getAd() :  null;
	}

	public void hideAd() {
		if ( adapter != null ) {
			adapter.hide();
		}
	}

	@Override
	public void loadPlatform(com.zj.zjsdkplug.core.config.AdEventListener listener, com.zj.zjsdkplug.base.manager.AdManager adManager, String posId) {
		com.zj.zjsdkplug.base.slot.ContentSlot adapter = null;
		adapterListener.onAdStart(listener);
		// Only "ks" builds an adapter; any other platform goes back to the AdManager as failure
		// 999997.
		if ("ks".equals(listener.platform)) {
			initPlatform(activityRef.get(), listener);
			// The caller's own listener is handed to the ks adapter along with adapterListener.
			adapter = new com.zj.zjsdkplug.kuaishou.KuaishouContentPageAd(adManager, activityRef.get(), listener, adapterListener, this.listener, config);
		}
		if (adapter != null) {
			adapter.start();
		} else {
			adManager.onAdLoadFailed(listener, 999997, "plat "+ listener.platform + " not support");
		}
	}
}
