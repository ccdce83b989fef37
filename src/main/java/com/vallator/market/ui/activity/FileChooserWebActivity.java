/*
 * Loads the page named by the file_web_url extra through the WebViewActivity setup, then answers
 * the page's file inputs: the chooser intent the WebView builds is started for a result, and the
 * one picked Uri, or null when the user cancels, goes back to the callback waiting for it.
 */
package com.vallator.market.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * A web page (extra file_web_url) whose file requests open the picker; the chosen file goes back
 * to the page.
 */
public class FileChooserWebActivity extends WebViewActivity {
    private static final int REQUEST_FILE = 100;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, because that call reads urlKey when it loads the page.
        urlKey = "file_web_url";
        super.onCreate(savedInstanceState);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // Kept until onActivityResult answers it; a newer request overwrites it.
                filePathCallback = callback;
                startActivityForResult(params.createIntent(), REQUEST_FILE);
                return true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE && filePathCallback != null) {
            filePathCallback.onReceiveValue(resultCode == RESULT_OK && data != null && data.getData() != null
                    ? new Uri[]{data.getData()} : null);
            // Cleared so a later result with the same request code is not delivered to a callback
            // that was already answered.
            filePathCallback = null;
        }
    }
}
