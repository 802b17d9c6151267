/*
 * Abstract base that fixes the total time and the tick interval in its constructor. Subclasses
 * supply onTick and onFinish, and start() begins the count.
 */
package com.zj.zjsdkplug.util;

import android.os.CountDownTimer;

/**
 * Countdown of the draw and movie ads' skip button: onTick every interval, then onFinish, on the
 * thread that builds it (the main thread).
 */
public abstract class DrawCountdownTimer extends CountDownTimer {
    public DrawCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
