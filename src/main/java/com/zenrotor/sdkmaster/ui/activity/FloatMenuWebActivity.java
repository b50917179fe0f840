package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页（实名认证等）：显示 Intent 的 url；forbid_back_close 为 true 时返回键不关闭页面
 */
public class FloatMenuWebActivity extends Activity {
    private WebView webView;
    private boolean forbidBackClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forbidBackClose = getIntent().getBooleanExtra("forbid_back_close", false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!forbidBackClose) {
            super.onBackPressed();
        }
    }
}
