/*
 * WebView page that loads the Intent's url with JavaScript enabled and exposes this activity to
 * the page as sdk; when the page calls sdk.authResult, the login is completed and the page closes.
 */
package com.zenrotor.sdkmaster.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.gson.Gson;
import com.zenrotor.sdkmaster.https.LogServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.InnerAuthInfo;

/**
 * 网页（实名认证等）：显示 Intent 的 url；forbid_back_close 为 true 时返回键不关闭页面
 */
public class FloatMenuWebActivity extends Activity {
    private WebView webView;
    private boolean forbidBackClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so back may close the page unless the caller asks otherwise.
        forbidBackClose = getIntent().getBooleanExtra("forbid_back_close", false);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        webView.addJavascriptInterface(this, "sdk");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 实名认证页提交后调用 sdk.authResult(实名信息 JSON)：交给 SDK 完成登录并关闭本页
     */
    @JavascriptInterface
    public void authResult(final String authInfo) {
        // JavaScript interface methods run on a WebView background thread, so parsing, the SDK
        // call and finish are moved to the UI thread.
        runOnUiThread(() -> {
            InnerSdkManager.getInstance().sdkloginSuccess(new Gson().fromJson(authInfo, InnerAuthInfo.class), new LogServerCallback());
            finish();
        });
    }

    @Override
    public void onBackPressed() {
        // Web history is used up first; only at its start does back close the page, and then only
        // when that is allowed.
        if (webView.canGoBack()) {
            webView.goBack();
        } else if (!forbidBackClose) {
            super.onBackPressed();
        }
    }
}
