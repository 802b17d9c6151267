package com.qq.e.ads.nativ;

import android.app.Activity;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.StandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the gdt ad SDK's express ad loader: loadAD(n) answers on the main looper with n ad
 * views of the given size.
 */
public class NativeExpressAD {
    final ADSize size;
    final NativeExpressADListener listener;
    private final Activity activity;
    private final String posId;
    private int minVideoDuration;

    /**
     * Stand-in for the gdt ad SDK's express ad listener.
     */
    public interface NativeExpressADListener {
        void onNoAD(AdError adError);

        void onADLoaded(List<NativeExpressADView> list);

        void onRenderSuccess(NativeExpressADView view);

        void onRenderFail(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);

        void onADOpenOverlay(NativeExpressADView view);

        void onADCloseOverlay(NativeExpressADView view);
    }

    public NativeExpressAD(Activity activity, ADSize size, String posId, NativeExpressADListener listener) {
        this.activity = activity;
        this.size = size;
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The option is dropped in this stub, whereas the gdt SDK applies it to the express ads'
     * video.
     */
    public void setVideoOption(VideoOption videoOption) {
    }

    public void setMinVideoDuration(int seconds) {
        this.minVideoDuration = seconds;
    }

    /**
     * Only the minimum is kept in this stub; the gdt SDK also sends this maximum with its request.
     */
    public void setMaxVideoDuration(int seconds) {
    }

    public void loadAD(final int count) {
        StandIn.post(() -> {
            AdError error = StandIn.checkPosId(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 1; i <= count; i++) {
                views.add(new NativeExpressADView(activity, this, new NativeUnifiedADData(activity, posId, i, minVideoDuration)));
            }
            listener.onADLoaded(views);
        }, 0);
    }
}
