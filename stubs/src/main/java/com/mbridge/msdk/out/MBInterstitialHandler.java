package com.mbridge.msdk.out;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the MTG ad SDK's interstitial (an image one, or a video one when set). load answers
 * on the main looper with onLoadSuccess, or onLoadFail for an empty unit id. show puts the
 * placeholder (a solid green shape with the word "MTG", tagged "MTG"; its close control tagged
 * "close") over the activity's content and fires onAdShow, and for a video onVideoComplete on the
 * main looper; a click on it fires onAdClick, its close control removes it and fires onAdClose.
 */
public class MBInterstitialHandler {
    /** Error code of a load with an empty unit id. */
    public static final int ERROR_UNIT_ID = 10001;

    public interface InterstitialListener {
        void onLoadSuccess();

        void onLoadFail(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();

        void onVideoComplete();
    }

    private final Activity activity;
    private final String unitId;
    private boolean video;
    private InterstitialListener listener;

    public MBInterstitialHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public void setInterstitialListener(InterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched in this stub: one main-looper post decides on the unit id alone, unlike
     * the MTG SDK, which requests the interstitial from its server.
     */
    public void load() {
        post(new Runnable() {
            @Override
            public void run() {
                if (unitId == null || unitId.isEmpty()) {
                    listener.onLoadFail(ERROR_UNIT_ID, "unit id is empty");
                } else {
                    listener.onLoadSuccess();
                }
            }
        });
    }

    public void show() {
        final FrameLayout frame = new FrameLayout(activity);
        frame.setTag("MTG");
        TextView shape = MBAdView.shape(activity);
        frame.addView(shape, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        TextView close = MBAdView.close(activity);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ViewGroup) frame.getParent()).removeView(frame);
                listener.onAdClose();
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        activity.addContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        if (video) {
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onVideoComplete();
                }
            });
        }
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
