package com.obteren.resource.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obteren.resource.R;

/**
 * The in-app web page screen: loads the "url" extra in a WebView under a header showing the
 * "title" extra (the page's own title when none is given). Back steps back in the page history
 * first, then closes the screen.
 */
public class WebviewActivity extends BaseActivity {

    private WebView webView;
    private TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initBaseUI();
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);

        final String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (TextUtils.isEmpty(title)) {
                    tvTitle.setText(view.getTitle());
                }
            }
        });
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onClickBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
