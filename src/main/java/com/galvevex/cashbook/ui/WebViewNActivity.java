/*
 * Shows one web page: startWebViewActivity puts the url and title into the intent extras, and
 * initView reads them back to set the screen title and to load the url into the layout's WebView.
 */
package com.galvevex.cashbook.ui;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.galvevex.cashbook.R;
import com.galvevex.cashbook.base.BaseActivity;

/**
 * Shows one web page under the given title.
 */
public class WebViewNActivity extends BaseActivity {

    public static void startWebViewActivity(Context context, String url, String title) {
        // The keys "url" and "title" must match the ones that initView reads.
        context.startActivity(new Intent(context, WebViewNActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected int setLayoutResourceID() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initView() {
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = $(R.id.webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
