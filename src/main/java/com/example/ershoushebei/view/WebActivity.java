/*
 * Shows one web page in a WebView with JavaScript and DOM storage turned on. The address arrives
 * as the "url" extra and is read in getBundleExtras before initData loads it.
 */
package com.example.ershoushebei.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.ershoushebei.R;
import com.example.ershoushebei.base.MyBaseActivity;

public class WebActivity extends MyBaseActivity {

    private WebView webView;
    /**
     * Keeps this initial value when the intent has no extras, since the base class then skips
     * getBundleExtras.
     */
    private String url = "";

    @Override
    protected int isTranslucentStatus() {
        return 0;
    }

    @Override
    protected boolean isNeedEventBus() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        webView = findViewById(R.id.web_view);
        findViewById(R.id.back_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebActivity.this.finish();
            }
        });
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // The default covers extras that lack the "url" key.
        url = extras.getString("url", "");
    }
}
