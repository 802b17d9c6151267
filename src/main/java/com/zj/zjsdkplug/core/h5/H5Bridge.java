/*
 * Carries the game page's events from the JavaScript objects to the host: they call post, which
 * packs the event name, data and integral into a broadcast, and a registered H5Bridge unpacks it
 * in onReceive and calls the matching JsEventListener method. Sender and receiver share only the
 * action and the three extra keys, so renaming one side breaks the link.
 */
package com.zj.zjsdkplug.core.h5;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the game page's events, which travel as the broadcast "ZJSDK_Message" with the event's
 * name under "event", and tells its listener each one.
 */
public class H5Bridge extends BroadcastReceiver {
    public static final String ACTION = "ZJSDK_Message";

    /**
     * The game page's events.
     */
    public interface JsEventListener {
        void onGameExit(String jsonData);

        void onAdTradeId(String tradeId);

        void onAdClick();

        void onAdLoaded(String jsonData);

        void onAdReward(String jsonData);

        void onUserBehavior(String jsonData);

        void onFinishTasks(String zjId, int integral);

        void onIntegralExpend(String zjId, int integral);

        void onIntegralReward(String zjId, int integral);

        void onIntegralNotEnough(String zjId, int integral);
    }

    private final JsEventListener listener;

    public H5Bridge(JsEventListener listener) {
        this.listener = listener;
    }

    /**
     * Sends one page event to the bridge: its data (JSON, an id or the user's id) and integral.
     */
    public static void post(Context context, String event, String data, int integral) {
        Intent it = new Intent(ACTION);
        it.putExtra("event", event);
        it.putExtra("data", data);
        it.putExtra("integral", integral);
        // Every registered H5Bridge receives each post, so two registered bridges both tell their
        // listeners.
        context.sendBroadcast(it);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        String data = intent.getStringExtra("data");
        // A missing integral reads as 0, which is also what the events without an integral send.
        int integral = intent.getIntExtra("integral", 0);
        // Event names are matched exactly; an unknown or null event falls through every branch and
        // is ignored. The four integral events pass data on as the user's id.
        if ("gameExit".equals(event)) {
            listener.onGameExit(data);
        } else if ("adTradeId".equals(event)) {
            listener.onAdTradeId(data);
        } else if ("adClick".equals(event)) {
            listener.onAdClick();
        } else if ("adLoaded".equals(event)) {
            listener.onAdLoaded(data);
        } else if ("adReward".equals(event)) {
            listener.onAdReward(data);
        } else if ("userBehavior".equals(event)) {
            listener.onUserBehavior(data);
        } else if ("finishTasks".equals(event)) {
            listener.onFinishTasks(data, integral);
        } else if ("integralExpend".equals(event)) {
            listener.onIntegralExpend(data, integral);
        } else if ("integralReward".equals(event)) {
            listener.onIntegralReward(data, integral);
        } else if ("integralNotEnough".equals(event)) {
            listener.onIntegralNotEnough(data, integral);
        }
    }
}
