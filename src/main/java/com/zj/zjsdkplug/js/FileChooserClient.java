/*
 * attach must run before the page shows a file input, because onShowFileChooser starts the chooser
 * from the activity it stores; REQUEST_CODE is public so the screen can recognise the result.
 */
package com.zj.zjsdkplug.js;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zj.zjsdk.widget.LollipopFixedWebView;

/**
 * The web page's chrome client: a file input opens the system's chooser with request code 12, and
 * the screen's onActivityResult hands the chosen files to filePathCallback. uploadMessage is the
 * callback of web views before Android 5.0, which the plug-in does not run on, so it stays null.
 */
public class FileChooserClient extends WebChromeClient {
    public static final int REQUEST_CODE = 12;
    public ValueCallback<Uri[]> filePathCallback;
    public ValueCallback<Uri> uploadMessage;
    private Activity activity;

    public void attach(Activity activity, LollipopFixedWebView webView) {
        this.activity = activity;
        webView.setWebChromeClient(this);
    }

    /**
     * A chooser still open is answered with nothing before the new one opens.
     */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
        }
        // Kept until the screen answers it; only one chooser is ever pending.
        filePathCallback = callback;
        // Returning true tells the WebView that this client now owns the callback and will answer
        // it, either with the chosen files or with null.
        activity.startActivityForResult(params.createIntent(), REQUEST_CODE);
        return true;
    }
}
