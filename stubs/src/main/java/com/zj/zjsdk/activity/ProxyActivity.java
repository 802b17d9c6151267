package com.zj.zjsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;

/**
 * Stand-in for the host SDK's proxy Activity: it runs the plug-in screen (a PlugBaseActivity)
 * whose class name its intent carries under PLUG_CLASS, and hands on its lifecycle, keys, menu
 * and results.
 */
public class ProxyActivity extends Activity {
    public static final String PLUG_CLASS = "plugClass";
    private PlugBaseActivity plug;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            plug = (PlugBaseActivity) Class.forName(getIntent().getStringExtra(PLUG_CLASS)).newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("no plug-in screen", e);
        }
        plug.proxy = this;
        plug.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        plug.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return plug.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return plug.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        plug.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        plug.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
