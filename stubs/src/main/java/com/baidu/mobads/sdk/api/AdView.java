package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import org.json.JSONObject;

/**
 * Stand-in for the Baidu ad SDK's banner view. Right after it is built (on the main looper) it
 * shows the placeholder and fires onAdReady and onAdShow, or onAdFailed for an empty ad place id;
 * a click on it fires onAdClick, its close control onAdClose.
 */
public class AdView extends FrameLayout {
    private AdViewListener listener;

    public AdView(Context context, String posId) {
        super(context);
        Placeholder.post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(posId)) {
                listener.onAdFailed(Placeholder.NO_PLACE_ID_MSG);
                return;
            }
            Placeholder.fill(this, v -> {
                if (listener != null) listener.onAdClick(new JSONObject());
            }, v -> {
                if (listener != null) listener.onAdClose(new JSONObject());
            });
            listener.onAdReady(this);
            listener.onAdShow(new JSONObject());
        });
    }

    public void setListener(AdViewListener listener) {
        this.listener = listener;
    }

    /** Drops the placeholder and the listener. */
    public void destroy() {
        removeAllViews();
        listener = null;
    }
}
