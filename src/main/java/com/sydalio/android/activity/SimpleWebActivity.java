package com.sydalio.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.lzx.applib.widget.TopBar;

/**
 * Shows a web page: the "key" extra is its URL, the "title" extra its title. Without a title the
 * page's own title is shown.
 */
public class SimpleWebActivity extends AppActivity {

    TopBar topBar;
    WebView webView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_web);
        topBar = (TopBar) findViewById(R.id.topbar);
        webView = (WebView) findViewById(R.id.web);
        final String title = getIntent().getStringExtra("title");
        topBar.setTitle(title);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                if (TextUtils.isEmpty(title)) {
                    topBar.setTitle(pageTitle);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("key"));
    }
}
