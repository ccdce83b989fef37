/*
 * Hosts one WebView that subclasses reach through the protected webview field and urlKey; a back
 * press walks the page history before it leaves the screen.
 */
package com.vallator.market.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.vallator.market.R;
import com.vallator.market.base.BaseActivity;

/**
 * Loads the extra web_url under a title bar with a close; hide_title = true hides the bar.
 */
public class WebViewActivity extends BaseActivity {
    protected WebView webview;
    /**
     * Extra key that holds the address; a subclass may change it before it calls onCreate.
     */
    protected String urlKey = "web_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        if (getIntent().getBooleanExtra("hide_title", false)) {
            findViewById(R.id.ll_title_bar).setVisibility(View.GONE);
        }
        findViewById(R.id.ll_menu_close).setOnClickListener(v -> finish());
        webview = findViewById(R.id.webview);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webview.setWebViewClient(new WebViewClient());
        webview.loadUrl(getIntent().getStringExtra(urlKey));
    }

    @Override
    public void onBackPressed() {
        // While the page has history, back moves one page back; only on the first page does it
        // close the screen.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
