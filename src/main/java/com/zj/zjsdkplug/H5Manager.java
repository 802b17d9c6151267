/*
 * Routes events from an H5 game's JS bridge to one ZjH5ContentListener through a single
 * process-wide instance. startGame must be called first: it registers a bridge for the given
 * context, records the user, and opens the game through H5BridgeFactory with the public appId.
 * Each callback forwards to the current listener only when one is set, and integral events pass
 * the stored user rather than the zjId the page sends. release unregisters the bridge and drops
 * the listener and context, but keeps user and appId.
 */
package com.zj.zjsdkplug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.zj.zjsdk.ZjH5ContentListener;
import com.zj.zjsdk.ZjUser;
import com.zj.zjsdkplug.core.h5.H5Bridge;
import com.zj.zjsdkplug.core.h5.H5BridgeFactory;

public class H5Manager implements H5Bridge.JsEventListener {
    private static final String TAG = H5Manager.class.getSimpleName();

    /**
     * The static instance holds a Context for as long as it is attached, which is why the lint
     * warning is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private static H5Manager INSTANCE = null;
    private Context context;
    private H5Bridge bridge;

    private ZjH5ContentListener listener;
    private ZjUser user;


    /**
     * Read only by startGame, which passes it to openGame, so it must be set before a game is
     * started.
     */
    public String appId;

    /**
     * Private, so getInstance is the only way to get an instance and all callers share one object.
     */
    private H5Manager() {

    }

    public static H5Manager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new H5Manager();
        }
        return INSTANCE;
    }

    private void attachBridge(Context context) {
        // The manager registers itself as the JsEventListener, so every bridge event comes back to
        // the callbacks below.
        bridge = H5BridgeFactory.register(context, this);
    }

    private void detachBridge(Context context) {
        H5BridgeFactory.unregister(context, bridge);
        bridge = null;
    }

    /**
     * If the context is the same as before, the bridge is kept and is registered only if it is
     * missing. If the context is new, the old bridge is unregistered before one is registered for
     * the new context. For example, moving from activity A to B unregisters from A and then
     * registers for B. The listener is replaced every time.
     */
    public void attach(Context context, ZjH5ContentListener listener) {
        this.listener = listener;
        if (this.context == context) {
            if (bridge == null) {
                attachBridge(context);
            }
        } else {
            if (this.context != null && bridge != null) {
                detachBridge(this.context);
            }
            this.context = context;
            attachBridge(this.context);
        }
    }

    /**
     * Clears listener and context so that events arriving later are dropped. The user field is
     * left as it was.
     */
    public void release() {
        detachBridge(context);
        listener = null;
        context = null;
    }


    /**
     * attach must run before openGame, so that the bridge is registered before the page can send
     * events.
     */
    public void startGame(Context context, ZjH5ContentListener listener, ZjUser zjUser, String gameId, String url) {
        attach(context, listener);
        user = zjUser;
        H5BridgeFactory.openGame(context, user, gameId, url, appId);
    }

    /**
     * 网页退出游戏
     */
    @Override
    public void onGameExit(String jsonData) {
        if (listener != null) {
            // Sends the user recorded by startGame. The jsonData from the page is not passed on.
            listener.onGameExit(user);
        }
        Log.i(TAG, "onGameExit");
    }

    @Override
    public void onAdTradeId(String tradeId) {
        if (listener != null) {
            listener.onZjAdTradeId(tradeId);
        }
        Log.i(TAG, "onZjAdTradeId");
    }

    /**
     * Zjad视频被点击
     */
    @Override
    public void onAdClick() {
        if (listener != null) {
            listener.onZjAdClick();
        }
        Log.i(TAG, "onZjAdClick");
    }

    /**
     * zjad 视频广告获得数据
     */
    @Override
    public void onAdLoaded(String jsonData) {
        if (listener != null) {
            listener.onZjAdLoaded(jsonData);
        }
        Log.i(TAG, "onZjAdLoaded");
    }

    /**
     * zjad视频广告被激励
     */
    @Override
    public void onAdReward(String jsonData) {
        // Unlike the other callbacks, this one logs nothing.
        if (listener != null) {
            listener.onZjAdReward(jsonData);
        }
    }

    /**
     * 游戏第三方提供的用户行为
     */
    @Override
    public void onUserBehavior(String jsonData) {
        if (listener != null) {
            listener.onZjUserBehavior(jsonData);
        }
        Log.i(TAG, "onZjUserBehavior");
    }

    /**
     * 完成任务 增加积分
     */
    @Override
    public void onFinishTasks(String zjId, int integral) {
        // zjId is not used. The user from the last startGame goes to the listener together with
        // the integral amount.
        if (listener != null) {
            listener.onFinishTasks(user, integral);
        }
        Log.i(TAG, "onFinishTasks");
    }

    /**
     * 消费积分
     */
    @Override
    public void onIntegralExpend(String zjId, int integral) {
        if (listener != null) {
            listener.onIntegralExpend(user, integral);
        }
        Log.i(TAG, "onIntegralExpend");
    }

    /**
     * Forwards to the listener's onZjAdReward overload that takes a user and an integral amount,
     * which is a different overload from the one onAdReward uses.
     */
    @Override
    public void onIntegralReward(String zjId, int integral) {
        if (listener != null) {
            listener.onZjAdReward(user, integral);
        }
        Log.i(TAG, "onZjAdReward");
    }

    /**
     * 积分不足
     */
    @Override
    public void onIntegralNotEnough(String zjId, int integral) {
        if (listener != null) {
            listener.onIntegralNotEnough(user, integral);
        }
        Log.i(TAG, "onIntegralNotEnough");
    }


}
