package com.qq.e.comm.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.constants.AdPatternType;

/**
 * Stand-in for the gdt ad SDK's inner workings that its ad objects share. What an ad is comes
 * from its position id: an id containing "1img" gives a one-image ad (pattern type 4), any other
 * id containing "img" an image ad (pattern type 1), any other a video ad; an id containing "app"
 * gives an app ad, whose clicks start a download.
 */
public final class StandIn {
    private StandIn() {
    }

    /**
     * Runs r on the main looper after delayMillis.
     */
    public static void post(Runnable r, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /**
     * The error a load with an empty position id answers with; null for any other id.
     */
    public static AdError checkPosId(String posId) {
        return posId == null || posId.isEmpty() ? new AdError(4001, "posId is empty") : null;
    }

    public static int patternType(String posId) {
        return posId.contains("1img") ? 4 : posId.contains("img") ? 1 : AdPatternType.NATIVE_VIDEO;
    }

    public static boolean isAppAd(String posId) {
        return posId.contains("app");
    }

    /**
     * The ad's view: the word "gdt" in white on one solid shape, clicks going to onClick. With
     * onClose, a "×" in its top right corner calls onClose.
     */
    public static View placeholder(Context context, View.OnClickListener onClick, View.OnClickListener onClose) {
        TextView ad = new TextView(context);
        ad.setText("gdt");
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.rgb(30, 110, 230));
        ad.setGravity(Gravity.CENTER);
        ad.setOnClickListener(onClick);
        if (onClose == null) {
            return ad;
        }
        FrameLayout frame = new FrameLayout(context);
        frame.addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(context);
        close.setText("×");
        close.setTextColor(Color.WHITE);
        close.setOnClickListener(onClose);
        frame.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return frame;
    }

    /**
     * After a click on an app ad: asks the download-confirm listener first when one is set, and
     * runs started (if any) once the download goes on. Other ads download nothing.
     */
    public static void download(Activity activity, String posId, DownloadConfirmListener listener, final Runnable started) {
        if (!isAppAd(posId)) {
            return;
        }
        if (listener == null) {
            if (started != null) {
                started.run();
            }
            return;
        }
        listener.onDownloadConfirm(activity, new DownloadConfirmCallBack() {
            @Override
            public void onConfirm() {
                if (started != null) {
                    started.run();
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }
}
