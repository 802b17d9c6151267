package com.zj.news;

import android.app.Activity;
import android.os.Bundle;

import com.zj.zjsdk.ad.ZjNewsListener;

/**
 * Stand-in for the news module's news screen: it shows the news placeholder for the app id it
 * is given and tells adListener success.
 */
public class ZjNewsFragmentActivity extends Activity {
    public static ZjNewsListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ZjNewsFragment.placeholder(this, getIntent().getStringExtra("app_id")));
        ZjNewsFragment.tellSuccess(adListener);
    }
}
