package com.bytedance.sdk.openadsdk;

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

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the TT ad SDK's ad loader: every load answers on the main looper, with the ad(s)
 * asked for when the slot has a code id, else with onError(4001, ...). It also builds the
 * placeholder views the stand-in ads show.
 */
public class TTAdNative {
    public interface CommonListener {
        void onError(int code, String message);
    }

    public interface SplashAdListener extends CommonListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener extends CommonListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface FullScreenVideoAdListener extends CommonListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface NativeExpressAdListener extends CommonListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    /**
     * The timeout is not used: the stand-in answers at once.
     */
    public void loadSplashAd(AdSlot slot, final SplashAdListener listener, int timeout) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new TTSplashAd(context));
            }
        });
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                // The load and both cached callbacks fire together in one main-looper turn,
                // whereas the real SDK reports caching only once the video has downloaded.
                TTRewardVideoAd ad = new TTRewardVideoAd();
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
                listener.onRewardVideoCached(ad);
            }
        });
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                // As with the reward video, the load and caching are reported at once, whereas the
                // real SDK reports caching after the download.
                TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
                listener.onFullScreenVideoAdLoad(ad);
                listener.onFullScreenVideoCached();
                listener.onFullScreenVideoCached(ad);
            }
        });
    }

    public void loadInteractionExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        loadNativeExpressAd(slot, listener);
    }

    public void loadNativeExpressAd(final AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, listener, new Runnable() {
            @Override
            public void run() {
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.adCount; i++) {
                    ads.add(new TTNativeExpressAd(context, slot.expressWidth, slot.expressHeight));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }

    private static void answer(final AdSlot slot, final CommonListener listener, final Runnable load) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (slot.codeId == null || slot.codeId.isEmpty()) {
                    listener.onError(4001, "codeId is empty");
                } else {
                    load.run();
                }
            }
        });
    }

    /**
     * The placeholder an ad shows: "TT" in white on a solid dark grey shape.
     */
    static TextView placeholder(Context context) {
        TextView view = new TextView(context);
        view.setText("TT");
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(30, 30, 30));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * The placeholder in a frame that takes the clicks, with a close control (tag "close") in its
     * top right corner: the close removes the frame from its parent, then calls onClose.
     */
    static FrameLayout closable(Context context, View.OnClickListener onClick, final View.OnClickListener onClose) {
        final FrameLayout frame = new FrameLayout(context);
        frame.addView(placeholder(context), new FrameLayout.LayoutParams(-1, -1));
        frame.setOnClickListener(onClick);
        TextView close = new TextView(context);
        close.setText("X");
        close.setTextColor(Color.WHITE);
        close.setTag("close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frame.getParent() != null) {
                    ((ViewGroup) frame.getParent()).removeView(frame);
                }
                onClose.onClick(frame);
            }
        });
        frame.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        return frame;
    }

    /**
     * Puts the view over the activity's content.
     */
    static void showOn(Activity activity, View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view, new ViewGroup.LayoutParams(-1, -1));
    }
}
