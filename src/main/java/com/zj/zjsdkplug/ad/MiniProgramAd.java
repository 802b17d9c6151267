/*
 * Launches a mini program through the OpenSDK for a position, using the first entry of the first
 * configured group. The constructor reads the app id, mini_id and a page path built from the
 * entry's adUnitId, the configured appId and the user id. loadAd then checks, in order, that the
 * SDK class is present, that a path was built, that both ids are non-empty and that the activity
 * is still alive; it reports one error and stops at the first failed check, otherwise it sends the
 * launch request.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjMiniListener;
import com.zj.zjsdk.api.i.IMiniProgram;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdConfigManager;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class MiniProgramAd extends BaseAd implements IMiniProgram {
    private static final String TAG = "WECHAT_MINI";

    private String appId;
    private String miniId;
    private String path;
    private final ZjMiniListener listener;

    public MiniProgramAd(Activity activity, String posId, String userID, ZjMiniListener listener) {
        adInfo = new AdInfo(posId, TAG);
        activityRef = new WeakReference<>(activity);
        this.listener = listener;
        AdConfig adconfig = fetchAdConfig(posId, TAG);
        // An empty group list or an empty first group leaves path null, so loadAd reports 999999.
        if (null != adconfig && adconfig.groups != null && adconfig.groups.size() > 0 && adconfig.groups.get(0).entries.size() > 0) {
            AdEventListener p = adconfig.groups.get(0).entries.get(0);
            reportStartById(posId, p.platform);
            appId = p.posId;
            miniId = p.params.getString("mini_id", "");
            // Example: adUnitId u1, app id a1 and userID 7 give
            // pages/tab_home?adUnitId=u1&adUnitAppId=a1&adUnitUid=7. The values are concatenated
            // without URL encoding.
            path = "pages/tab_home?adUnitId=" + p.params.getString("adUnitId", "") + "&adUnitAppId=" + AdConfigManager.getInstance().appId + "&adUnitUid=" + userID;
        }
    }

    public void loadAd() {
        try {
            // Looking the class up by name detects whether the library is on the classpath before
            // any of its types are used.
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
        } catch (Exception e) {
            if (listener != null) listener.onZjAdError(new ZjAdError(999997, "未检测到WXAPI"));
            return;
        }

        if (path == null || path.isEmpty()) {
            if (listener != null) listener.onZjAdError(new ZjAdError(999999, "未找到广告位"));
            return;
        }
        if (appId == null || miniId == null || TextUtils.isEmpty(appId) || TextUtils.isEmpty(miniId)) {
            if (listener != null) listener.onZjAdError(new ZjAdError(999998, "广告参数异常"));
            return;
        }

        if (activityRef.get() == null) {
            if (listener != null) listener.onZjAdError(new ZjAdError(999998, "拉起失败"));
            return;
        }

        IWXAPI api = WXAPIFactory.createWXAPI(activityRef.get(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniId; // 填小程序原始id
        req.path = path; // 拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
        // Nothing is sent to listener after sendReq; it only hears the failures checked above.
        api.sendReq(req);
    }
}
