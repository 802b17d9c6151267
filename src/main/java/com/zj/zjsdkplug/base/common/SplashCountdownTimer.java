/*
 * Wraps android.os.CountDownTimer so the listener also hears onStart, which start delivers
 * synchronously before the timer begins.
 */
package com.zj.zjsdkplug.base.common;

import android.os.CountDownTimer;

/**
 * Countdown of the splash ads' skip button: onStart, then onTick every interval, then onFinish, on
 * the thread that builds it (the main thread).
 */
public class SplashCountdownTimer {

    public interface CountdownListener {
        void onStart();

        void onTick(long millisUntilFinished);

        void onFinish();
    }

    private final CountdownListener listener;
    private final CountDownTimer timer;

    public SplashCountdownTimer(long millisInFuture, long countDownInterval, final CountdownListener listener) {
        this.listener = listener;
        // The anonymous timer only forwards ticks and the finish to the same listener that the
        // field holds.
        this.timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                listener.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        };
    }

    /**
     * Returns this so that construction and start can chain; each call also fires onStart again.
     */
    public SplashCountdownTimer start() {
        listener.onStart();
        timer.start();
        return this;
    }

    /**
     * Stops further ticks and onFinish; nothing is reported to the listener.
     */
    public void cancel() {
        timer.cancel();
    }
}
