/*
 * Shows a full-screen WebView built in code, loads the web_url of the UpdateInfo passed as extra
 * "mj", and lets the back key walk back through the page history before leaving.
 */
package com.misaza.learnpage.formj;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 配置 status 为 "1" 时打开：全屏 WebView 显示 intent extra "mj"（UpdateInfo）的 web_url。
 */
public class WebViewActivity extends AppCompatActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = new WebView(this);
        setContentView(webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // 链接留在本页面内打开
        webView.setWebViewClient(new WebViewClient());

        // The extra must be set by whoever starts this activity; the cast expects the UpdateInfo
        // class.
        UpdateInfo updateInfo = (UpdateInfo) getIntent().getSerializableExtra("mj");
        webView.loadUrl(updateInfo.getWeb_url());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页历史中后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Back with no history left, and every other key, gets the default handling, which for
        // back finishes the activity.
        return super.onKeyDown(keyCode, event);
    }
}
