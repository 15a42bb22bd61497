/*
 * Keeps link navigation inside the same WebView: each requested URL is loaded into it, and
 * returning true stops the system from handling it.
 */
package com.smart.callrecorder2;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlLoadingWebViewClient extends WebViewClient {
    final WebViewActivity activity;

    UrlLoadingWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
