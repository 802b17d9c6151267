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
 * Stand-in for the MTG ad SDK's native express (feed) ad. load answers on the main looper with
 * onLoadSuccess, or onLoadFail for an empty unit id. show puts the placeholder (a solid green
 * shape with the word "MTG", tagged "MTG"; its close control tagged "close") into the given
 * container and fires onAdShow; a click on it fires onAdClick, its close control removes it and
 * fires onAdClose.
 */
public class MBNativeExpressHandler {
    /** Error code of a load with an empty unit id. */
    public static final int ERROR_UNIT_ID = 10001;

    public interface NativeExpressListener {
        void onLoadSuccess();

        void onLoadFail(int code, String msg);

        void onAdShow();

        void onAdClick();

        void onAdClose();
    }

    private final Activity activity;
    private final String unitId;
    private NativeExpressListener listener;

    public MBNativeExpressHandler(Activity activity, String unitId) {
        this.activity = activity;
        this.unitId = unitId;
    }

    public void setNativeExpressListener(NativeExpressListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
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

    public void show(ViewGroup container) {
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
        container.addView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onAdShow();
    }
}
