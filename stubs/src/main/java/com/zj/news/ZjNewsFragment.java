package com.zj.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.zjsdk.ad.ZjNewsListener;

/**
 * Stand-in for the news module's news fragment: a placeholder (the word "news" on one solid
 * shape) for the app id it is given; once its view is made it tells the listener success.
 */
public class ZjNewsFragment extends Fragment {
    private String appId;
    private ZjNewsListener listener;

    public void setId(String appId, String interstitialId, String nativeExpressId, String bannerId) {
        this.appId = appId;
    }

    public void init(ZjNewsListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tellSuccess(listener);
        return placeholder(inflater.getContext(), appId);
    }

    /**
     * Tells the listener success on the main looper, as the wap SDK does.
     */
    static void tellSuccess(final ZjNewsListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onSuccess);
        }
    }

    static View placeholder(Context context, String appId) {
        TextView view = new TextView(context);
        view.setText("news " + appId);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0, 120, 90));
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
