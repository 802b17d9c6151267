/*
 * Hosts a web page in a WebView inside the proxy activity from getProxyActivity. onCreate loads
 * the "url" extra, sends that same URL as the Referer header, and exposes JsInterfaceBridge to the
 * page as "flssdk". File-chooser results come back through onActivityResult and are given to
 * FileChooserClient's pending callback. Back and home go back in the page history while there is
 * history. When there is none, they broadcast a "ZJSDK_Message" with event "gameExit" and finish
 * the proxy activity.
 */
package com.zj.zjsdkplug;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.zj.zjsdk.R;
import com.zj.zjsdk.activity.PlugBaseActivity;
import com.zj.zjsdk.widget.LollipopFixedWebView;
import com.zj.zjsdkplug.web.bridge.JsInterfaceBridge;
import com.zj.zjsdkplug.js.FileChooserClient;

import java.util.HashMap;
import java.util.Map;

public class ZjDouYinActivity extends PlugBaseActivity {
    FileChooserClient chromeClient;
    boolean goingBack = false;
    private LollipopFixedWebView webView;

    /**
     * Broadcasts the exit before finishing, so receivers hear about it even though this activity
     * is closing. The proxy activity is finished, not this object.
     */
    private void exitGame() {
        Intent it = new Intent();
        it.setAction("ZJSDK_Message");
        it.putExtra("event", "gameExit");
        sendBroadcast(it);
        getProxyActivity().finish();
    }

    /**
     * When the result is OK with data, any ClipData items become an array. If getDataString is not
     * null, a one-element array with that URI replaces it. For example, three picked files and no
     * data string give an array of three. A cancelled pick or missing data gives null. The
     * callback is cleared after it is answered, so it is answered only once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // 12: file chooser request
        if (requestCode == FileChooserClient.REQUEST_CODE && chromeClient.filePathCallback != null) {
            String dataString;
            Uri results[] = null;
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            results[i] = clipData.getItemAt(i).getUri();
                        }
                    }

                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }

            }
            chromeClient.filePathCallback.onReceiveValue(results);
            chromeClient.filePathCallback = null;
        }
    }


    /**
     * filePathCallback, which takes an array, comes first. uploadMessage gets the single URI only
     * when no array callback is waiting. result is null when the pick was cancelled or no intent
     * came back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results with any other request code, or with no callback waiting, are ignored here after
        // super has seen them.
        if (requestCode == FileChooserClient.REQUEST_CODE && (chromeClient.uploadMessage != null || chromeClient.filePathCallback != null)) {
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            if (chromeClient.filePathCallback != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (chromeClient.uploadMessage != null) {
                chromeClient.uploadMessage.onReceiveValue(result);
                chromeClient.uploadMessage = null;
            }

        }
    }

    /**
     * The chooser client is attached before the page loads, so a file input on the page has a
     * callback to use.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zj_activity_game);
        showActionBar();
        setTitle("");
        webView = (LollipopFixedWebView) findViewById(R.id.zj_gm_webView);
        chromeClient = new FileChooserClient();
        chromeClient.attach(getProxyActivity(), webView);
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");

        // Pages reach the bridge through the JS name "flssdk", and the bridge works on the proxy
        // activity.
        webView.addJavascriptInterface(new JsInterfaceBridge(getProxyActivity()), "flssdk");
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", url);
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            // Loads a blank page before the WebView is removed and destroyed. Setting the field to
            // null makes a second onDestroy skip this block.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }


    /**
     * If there is history, back goes back one page and the key is consumed. If there is none,
     * exitGame runs and the key is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            goingBack = true;
            webView.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitGame();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The action-bar home button does the same as back but always consumes the event.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack()) {
                goingBack = true;
                webView.goBack();
            } else {
                exitGame();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
