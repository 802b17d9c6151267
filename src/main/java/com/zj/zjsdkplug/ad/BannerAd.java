/*
 * Loads a banner ad for one position. loadAd fetches the position's config and passes its groups
 * to an AdLoader, which calls back into loadPlatform to build a platform-specific slot inside the
 * saved container. Slot callbacks arrive on adapterListener. It records the winning platform in
 * adInfo, reports events and posts messages to a main-looper Handler, which is the only place the
 * caller's ZjBannerAdListener is called. The loading flag blocks overlapping loadAd calls until
 * the first error or load callback clears it. On a load message the caller is told first, and only
 * then is the stored slot's load() called.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjBannerAdListener;
import com.zj.zjsdk.ad.ZjSize;
import com.zj.zjsdk.api.i.IBanner;
import com.zj.zjsdkplug.base.slot.ActivityAdSlot;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.base.manager.AdManager.PlatformAdListenerAdapter;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;
import com.zj.zjsdkplug.baidu.BdBannerAdapter;
import com.zj.zjsdkplug.platform.gdt.GdtBannerAdapter;
import com.zj.zjsdkplug.platform.zj.ZjBannerAdapter;

import java.lang.ref.WeakReference;

public class BannerAd extends BaseAd implements IBanner, com.zj.zjsdkplug.base.manager.AdManager.AdLoadListener {
	/**
	 * The type key passed to fetchAdConfig together with posId.
	 */
	private static final String BANNER_AD_TYPE = "BannerAD";
	/**
	 * Message codes for the handler; each maps to one ZjBannerAdListener callback in
	 * handleMessage.
	 */
	private static final int MSG_AD_LOADED = 0x01;
	private static final int MSG_AD_ERROR = 0x02;
	private static final int MSG_AD_SHOW = 0x03;
	private static final int MSG_AD_CLICKED = 0x04;
	private static final int MSG_AD_CLOSED = 0x05;


	private final String posId;
	/**
	 * Set by loadAd once the container is non-null and cleared by adapterListener on error or
	 * load; while true, loadAd returns at once.
	 */
	private boolean loading;
	/**
	 * Saved by loadAd before loader.load runs, so it is already set when loadPlatform hands it to
	 * each platform adapter.
	 */
	private ViewGroup container;
	private final com.zj.zjsdkplug.base.config.BannerConfig config;
	private final ZjBannerAdListener listener;
	private final Handler handler;
	private final com.zj.zjsdkplug.base.listener.BannerListener adapterListener;
	/**
	 * The last ActivityAdSlot that reported a load; written by adapterListener and read on the
	 * main thread in handleMessage.
	 */
	private com.zj.zjsdkplug.base.slot.ActivityAdSlot adapter;
	public BannerAd(Activity activity, String adPosId, ZjBannerAdListener adListener) {
		adInfo = new com.zj.zjsdkplug.ad.report.AdInfo(adPosId, "Banner");
		activityRef = new WeakReference<>(activity);
		posId = adPosId;
		config = new com.zj.zjsdkplug.base.config.BannerConfig();
		listener = adListener;
		// Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
		// platform calls back on.
		handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch ( msg.what ) {
					case MSG_AD_ERROR:
						listener.onZjAdError((ZjAdError)msg.obj);
						break;
					case MSG_AD_LOADED:
						listener.onZjAdLoaded();
						// The caller's onZjAdLoaded runs before the slot's load() is invoked; a
						// load message with no stored slot only notifies the caller.
						if (adapter != null )adapter.load();
						break;
					case MSG_AD_SHOW:
						listener.onZjAdShow();
						break;
					case MSG_AD_CLICKED:
						listener.onZjAdClicked();
						break;
					case MSG_AD_CLOSED:
						listener.onZjAdClosed();
						break;
				}
				// Returning false lets Handler.handleMessage run as well, which does nothing on a
				// plain Handler.
				return false;
			}
		});
		adapterListener = new com.zj.zjsdkplug.base.listener.BannerListener() {
			@Override
			public void onAdStart(AdEventListener listener) {
				reportStart(listener);
			}
			@Override
			public void onAdError(AdEventListener listener,int errorCode, String errorText,boolean isReport) {
				loading = false;
				ZjAdError error = new ZjAdError(errorCode, errorText);
				// isReport only decides whether the error is sent to the event reporter; the
				// caller is told in either case.
				if(isReport) {
					reportError(listener, error);
				}
				postMessage(handler, MSG_AD_ERROR, error);
			}
			@Override
			public void onAdLoaded(AdEventListener listener,AdSlotBase slot) {
				loading = false;
				// Only ActivityAdSlot results are kept; any other slot type becomes error 999993
				// for the caller without being reported.
				if (slot instanceof  ActivityAdSlot) {
					adInfo.platform = listener.platform;
					adInfo.platformPosId = listener.posId;
					adInfo.loadTime = System.currentTimeMillis();
					adapter = (com.zj.zjsdkplug.base.slot.ActivityAdSlot)slot;
					postMessage(handler, MSG_AD_LOADED, null);
				} else {
					postMessage(handler, MSG_AD_ERROR, new ZjAdError(999993, "cast to bnadapter error"));
				}
			}
			@Override
			public void onAdShow(AdEventListener listener) {
				reportShow(listener);
				postMessage(handler, MSG_AD_SHOW, null);
			}
			@Override
			public void onAdClicked(AdEventListener listener) {
				reportClick(listener);
				postMessage(handler, MSG_AD_CLICKED, null);
			}
			@Override
			public void onAdClosed(AdEventListener listener) {
				// A close is passed to the caller but not reported, unlike show and click.
				postMessage(handler, MSG_AD_CLOSED, null);
			}
		};
	}

	public void loadAd(int interval, ViewGroup container, ZjSize size) {
		// A call made while a load is in flight is dropped, and no callback fires for it.
		if (loading) return;
		if (container == null) {
			// A null container is reported and passed to the caller before loading is set.
			adapterListener.onAdError(null, 999998, "container must not be null", true);
			return;
		}
		loading = true;
		this.container = container;
		// Negative intervals are clamped to 0, e.g. -5 becomes 0 while 30 stays 30.
		config.interval = Math.max(0, interval);
		config.adSize = size;
		final AdConfig adConfig = fetchAdConfig(posId, BANNER_AD_TYPE);
		if (adConfig == null || adConfig.groups == null || adConfig.groups.size() <= 0)  {
			// A missing or empty config gives error 999999 without a report; onAdError also clears
			// the loading flag set above.
			adapterListener.onAdError(null, 999999, "未找到广告位", false);
			return;
		}

		com.zj.zjsdkplug.ad.loader.AdLoader loader = new com.zj.zjsdkplug.ad.loader.AdLoader(posId, adapterListener);
		loader.setPlatformListener(new PlatformAdListenerAdapter() {
						@Override
						public void onPlatformStart(AdEventListener listener) {
						}

						@Override
						public void onPlatformError(AdEventListener listener, ZjAdError error) {
							// Platform errors are only reported here; the caller hears about
							// failures through adapterListener.
							reportError(listener, error);

						}
					});
		loader.load(adConfig.groups, this);
	}

	@Override
	public void loadPlatform(com.zj.zjsdkplug.core.config.AdEventListener listener, com.zj.zjsdkplug.base.manager.AdManager adManager, String posId) {
		com.zj.zjsdkplug.base.slot.ActivityAdSlot srcAdapter = null;
		// Every attempt is reported as a start before the platform is checked for support.
		adapterListener.onAdStart(listener);
		// Matching is case-sensitive, so "gdt" and "GDT2" share one adapter while any unlisted
		// spelling falls to default.
		switch (listener.platform) {
			case "ZJ":
				srcAdapter = new ZjBannerAdapter(adManager, activityRef.get(), listener, adapterListener, container, config, posId);
				break;
			case "gdt":
			case "GDT2":
				srcAdapter = new GdtBannerAdapter(adManager, activityRef.get(), listener, adapterListener, container, config);
				break;
			case "ks":
				// The ks SDK is initialised first, if its init_switch parameter asks for it.
				initPlatform(this.activityRef.get(), listener);
				srcAdapter = new com.zj.zjsdkplug.kuaishou.KuaishouFeedAd(adManager, activityRef.get(), listener, adapterListener, container, config);
				break;
			case "TT":
				srcAdapter = new com.zj.zjsdkplug.adapter.ad.TtBannerAdapter(adManager, activityRef.get(), listener, adapterListener, container, config);
				break;
			case "BD":
				srcAdapter = new BdBannerAdapter(adManager, activityRef.get(), listener, adapterListener, container, config);
				break;
			case "MTG":
				srcAdapter = new com.zj.zjsdkplug.platform.mtg.MtgBannerAdapter(adManager, activityRef.get(), listener, adapterListener, container, config);
				break;
			default:
				break;
		}
		if (srcAdapter != null) {
			srcAdapter.start();
		} else {
			// An unsupported platform goes back to the AdManager, not to the caller, e.g. "XYZ"
			// gives code 999997 with "plat XYZ not support".
			adManager.onAdLoadFailed(listener, 999997, "plat "+ listener.platform + " not support");
		}

	}
}
