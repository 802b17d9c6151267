package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gdt ad SDK's native unified ad loader: loadData(n) answers on the main looper
 * with n ads. A video ad lasts the minimum duration asked for.
 */
public class NativeUnifiedAD {
    private final Activity activity;
    private final String posId;
    private final NativeADUnifiedListener listener;
    private int minVideoDuration;

    public NativeUnifiedAD(Activity activity, String posId, NativeADUnifiedListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    /**
     * The maximum is dropped in this stub, unlike the gdt SDK, which sends it with the ad request.
     */
    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        StandIn.post(() -> {
            AdError error = StandIn.checkPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeUnifiedADData> ads = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                ads.add(new NativeUnifiedADData(activity, posId, i, minVideoDuration));
            }
            listener.onADLoaded(ads);
        }, 0);
    }
}
