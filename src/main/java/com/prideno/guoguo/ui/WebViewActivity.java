/*
 * Shows one web page in a WebView under the title bar, taking the title and URL from the intent
 * extras "title" and "url". Back steps through the page history before it leaves the screen. The
 * network callbacks of the base screen are left empty.
 */
package com.prideno.guoguo.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prideno.guoguo.R;
import com.prideno.guoguo.base.BaseActivity;

import org.json.JSONObject;

/**
 * A web page (agreement, operation report, links) under a title bar with back; extras "title" and "url".
 */
public class WebViewActivity extends BaseActivity {
    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    public void initView2() {
        // A missing "title" extra gives a null title.
        setTitle(getIntent().getStringExtra("title"), true);
        webView = (WebView) findViewById(R.id.web_view);
    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of opening a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListener() {
    }

    @Override
    public void onDataProcessed(JSONObject json, String action, boolean flag) {
    }

    @Override
    public void onNetWorkResult(String action, String msg, JSONObject json) {
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's history; only on the first page does it close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
