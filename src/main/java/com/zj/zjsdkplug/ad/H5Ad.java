/*
 * Opens H5 content for a position using the first entry of the first configured group: it reports
 * a start, then passes that entry's posId and url parameter to the shared H5Manager. A missing
 * config, or any exception along the way, ends in a short toast instead. onDestroy releases the
 * manager only if a start got as far as obtaining it.
 */
package com.zj.zjsdkplug.ad;

import android.app.Activity;
import android.widget.Toast;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdk.api.i.IH5;
import com.zj.zjsdkplug.H5Manager;
import com.zj.zjsdkplug.ad.report.AdInfo;
import com.zj.zjsdkplug.core.config.AdConfig;
import com.zj.zjsdkplug.core.config.AdEventListener;

import java.lang.ref.WeakReference;

public class H5Ad extends BaseAd implements IH5 {
    private static final String TAG = "H5AD";
    private H5Manager h5Manager;

    public H5Ad(Activity activity, String posId, ZjUser user, ZjH5ContentListener listener) {
        adInfo = new AdInfo(posId, "H5");
        activityRef = new WeakReference<>(activity);
        AdConfig adconfig = fetchAdConfig(posId, TAG);
        if (null != adconfig && adconfig.groups != null && adconfig.groups.size() > 0) {
            try {
                // An empty first group throws here and falls through to the toast, as does any
                // exception from startGame.
                AdEventListener p = adconfig.groups.get(0).entries.get(0);
                reportStartById(posId, p.platform);
                h5Manager = H5Manager.getInstance();
                // The position id passed to this constructor is written into the singleton's appId
                // before the game starts.
                h5Manager.appId = posId;
                h5Manager.startGame(activity, listener, user, p.posId, p.params.getString("url"));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Toast.makeText(activity, "未找到广告位", Toast.LENGTH_SHORT).show();
    }

    public void onDestroy() {
        if (h5Manager != null) {
            // h5Manager is set before startGame, so release also runs when startGame threw.
            h5Manager.release();
        }
    }
}
