/*
 * Loads and shows a VoiceRedAdapter ad for one ad id and a required user id, using only the first
 * entry of the first config group. Adapter events arrive at adCallback, which reports them and
 * calls the app listener directly on the calling thread, with no Handler in between. showAd acts
 * only after loadAd has created the adapter.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;

import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjRedAdListener;
import com.zj.zjsdk.api.i.IRed;
import com.zj.zjsdkplug.adapter.voicered.VoiceRedAdapter;
import com.zj.zjsdkplug.base.callback.RedAdCallback;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.base.slot.AdSlotBase;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class RedAdImpl extends BaseAd implements IRed {
    private static final String TAG = "VoliceRedAD";
    private final String adId;
    private final ZjRedAdListener listener;
    private final RedAdCallback adCallback;
    /**
     * Null until loadAd builds it. showAd does nothing while it is null.
     */
    private VoiceRedAdapter redAdapter;

    public RedAdImpl(Activity activity, String adId, ZjRedAdListener listener) {
        adInfo = new AdInfo(adId, "VoiceRed");
        this.adId = adId;
        this.activityRef = new WeakReference<>(activity);
        this.listener = listener;

        adCallback = new RedAdCallback() {
            @Override
            public float getRewardAmount(int type, int amount) {
                // Rewards below zero returned by the app are clamped to 0. For example, -1.5
                // becomes 0.0 and 2.0 stays 2.0.
                return Math.max(0.0F, listener.onGetRewardInfo(type, amount));
            }

            @Override
            public void onStart(AdEventListener listener) {
                reportStart(listener);
            }

            @Override
            public void onError(AdEventListener listener, int code, String msg, boolean reportError) {
                ZjAdError error = new ZjAdError(code, msg);
                if (reportError) {
                    reportError(listener, error);
                }
                RedAdImpl.this.listener.onZjAdError(error);
            }

            @Override
            public void onLoaded(AdEventListener listener, AdSlotBase adapter) {
                // No load report is made here, and the adapter argument is not stored, because
                // loadAd already keeps redAdapter.
                RedAdImpl.this.listener.onZjAdLoad();
            }

            @Override
            public void onShow(AdEventListener listener) {
                reportShow(listener);
                RedAdImpl.this.listener.onZjAdShow();
            }

            @Override
            public void onReward(AdEventListener listener, int rewardType, int rewardNum) {
                reportReward(listener, rewardType, rewardNum);
                RedAdImpl.this.listener.onZjAdSuccess(rewardType, rewardNum);
            }

            @Override
            public void onClose(AdEventListener listener) {
                // Close is forwarded without a report call.
                RedAdImpl.this.listener.onZjAdClose();
            }
        };
    }

    public void showAd() {
        if (redAdapter != null) {
            redAdapter.show();
        }
    }

    public void loadAd(String userId, String extra) {
        // A null or empty userId fails at once with 999998, before any config lookup or report.
        if (userId == null || userId.isEmpty()) {
            listener.onZjAdError(new ZjAdError(999998, "UserId不能为空"));
            return;
        }
        // The user id is kept in adInfo for reports and is also passed to the adapter below.
        adInfo.userId = userId;
        AdConfig config = fetchAdConfig(this.adId, TAG);
        if (config != null && config.groups != null && config.groups.size() > 0) {
            try {
                AdEventListener adEventListener = config.groups.get(0).entries.get(0);
                // Start is reported before the adapter is built. If building or loading throws,
                // the error 999999 below follows that start report.
                adCallback.onStart(adEventListener);
                redAdapter = new VoiceRedAdapter(activityRef.get(), adCallback, adEventListener);
                redAdapter.setUserId(userId);
                redAdapter.setExtra(extra);
                redAdapter.load();
                // Returning here skips the fallback error. Any exception above falls through to
                // it.
                return;
            } catch (Exception ignored) {
            }
        }
        listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
    }
}
