package com.zj.zjsdk.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

/**
 * Stand-in for the host SDK's base of plug-in screens: a plain object that the host's
 * ProxyActivity creates and runs, handing on its lifecycle; the screen's calls go to that Activity.
 */
public class PlugBaseActivity {
    Activity proxy;

    public Activity getProxyActivity() {
        return proxy;
    }

    public void setContentView(int layoutResId) {
        proxy.setContentView(layoutResId);
    }

    public View findViewById(int id) {
        return proxy.findViewById(id);
    }

    public Intent getIntent() {
        return proxy.getIntent();
    }

    public void setTitle(String title) {
        proxy.setTitle(title);
    }

    public void showActionBar() {
        ActionBar actionBar = proxy.getActionBar();
        if (actionBar != null) {
            actionBar.show();
        }
    }

    public void sendBroadcast(Intent intent) {
        proxy.sendBroadcast(intent);
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
    }

    /**
     * False: the key is left to the proxy Activity.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
