/*
 * Starts a Douyin ad for a user without an AdLoader. It checks the user id, fetches the position's
 * config and builds one of three adapters from the first entry of the first group, chosen by that
 * entry's "type" parameter. Errors go straight to the caller's listener on the calling thread, and
 * the start is the only event reported here.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjDouYinAdListener;
import com.zj.zjsdk.api.i.IDy;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class DouyinAd extends BaseAd implements IDy {
	private static final String DOUYIN_AD_TYPE = "DouyinAD";

	private final ZjDouYinAdListener listener;
	private final String posId;

	public DouyinAd(Activity activity, String posId, ZjDouYinAdListener listener) {
		adInfo = new com.zj.zjsdkplug.ad.report.AdInfo(posId, "YuWan");
		activityRef = new WeakReference<>(activity);
		this.listener = listener;
		this.posId = posId;
	}
	@Override
	public void loadAd(String userId) {
		if (userId == null || userId.isEmpty()) {
			// A null or empty user id fails with 999998 before any config lookup.
			listener.onZjAdError(new ZjAdError(999998, "UserId不能为空"));
			return;
		}
		// Kept on adInfo, so events sent with this record carry the user id.
		adInfo.userId = userId;
		final AdConfig adConfig = fetchAdConfig(posId, DOUYIN_AD_TYPE);
		if (adConfig == null || adConfig.groups == null || adConfig.groups.size() <= 0) {
			listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
			return;
		}
		try {
			com.zj.zjsdkplug.base.slot.DouyinSlot adapter = null;
			// Only the first entry of the first group is used; an empty entries list throws and
			// ends in the catch below.
			AdEventListener adListener = adConfig.groups.get(0).entries.get(0);
			// type defaults to 0 and app_id to an empty string, so an entry without type picks the
			// default adapter.
			int adKind = adListener.params.getInt("type", 0);
			String appId = adListener.params.getString("app_id",
					"");
			if (adKind == 0) {
				adapter = new com.zj.zjsdkplug.platform.douyin.DouyinAdapterDefault(
					activityRef.get(), listener, adListener.posId, userId);
			} else if (adKind == 1) {
				adapter = new com.zj.zjsdkplug.platform.douyin.DouyinAdapterWithAppId(
					activityRef.get(), listener, adListener.posId, userId, appId);
			} else if (adKind == 2) {
				adapter = new com.zj.zjsdkplug.platform.douyin.DouyinAdapterAlt(
						activityRef.get(), listener, adListener.posId, userId, appId);
			} else {
				// Any type other than 0, 1 or 2 fails with 999997 and no start is reported.
				ZjAdError error = new ZjAdError(999997, "Platform not support...");
				listener.onZjAdError(error);
				return;
			}
			// The start is reported under platform "dy" with the caller's posId, not the entry's.
			reportStartById(posId, "dy");
			adapter.start();
		} catch (Exception ex) {
			// Any exception, including one thrown by the adapter's start, reaches the caller as
			// 999999.
			listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
		}
	}
}
