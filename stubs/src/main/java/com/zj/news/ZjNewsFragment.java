package com.zj.news;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zj.zjsdk.ad.ZjNewsListener;

/**
 * Stand-in for the news module's news fragment: a placeholder (the word "news" on one solid
 * shape) for the app id it is given.
 */
public class ZjNewsFragment extends Fragment {
    private String appId;

    public void setId(String appId, String interstitialId, String nativeExpressId, String bannerId) {
        this.appId = appId;
    }

    public void init(ZjNewsListener listener) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return placeholder(inflater.getContext(), appId);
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
