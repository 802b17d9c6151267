package com.zj.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdk.ad.ZjAdError;
import com.zj.zjsdk.ad.ZjSplashAdListener;
import com.zj.zjsdk.api.AdApi;
import com.zj.zjsdkplug.Api;

/**
 * Example host: stands in for an app that embeds the host SDK. It loads the plug-in as the host
 * SDK does, inits it against the ad platform's server (the system property "zjsdk.server"), then
 * shows the splash of position "splash1" in its content view, logging each listener call under
 * the tag "ZjExample". The app and its position are in stubs/example/demo.json.
 */
public class HostActivity extends Activity {
    public static final String TAG = "ZjExample";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final FrameLayout content = new FrameLayout(this);
        setContentView(content);
        final AdApi api = new Api();
        api.init(this, "demo", new ZjSdk.ZjSdkInitListener() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "init success");
                api.splash(HostActivity.this, "splash1", 3, new ZjSplashAdListener() {
                    @Override
                    public void onZjAdLoaded() {
                        Log.i(TAG, "onZjAdLoaded");
                    }

                    @Override
                    public void onZjAdError(ZjAdError error) {
                        Log.i(TAG, "onZjAdError " + error.getErrorCode() + " " + error.getErrorMsg());
                    }

                    @Override
                    public void onZjAdShow() {
                        Log.i(TAG, "onZjAdShow");
                    }

                    @Override
                    public void onZjAdClicked() {
                        Log.i(TAG, "onZjAdClicked");
                    }

                    @Override
                    public void onZjAdDismissed() {
                        Log.i(TAG, "onZjAdDismissed");
                    }

                    @Override
                    public void onZjAdTickOver() {
                        Log.i(TAG, "onZjAdTickOver");
                    }
                }).fetchAndShowIn(content);
            }

            @Override
            public void onFailed(String msg) {
                Log.i(TAG, "init failed: " + msg);
            }
        });
    }
}
