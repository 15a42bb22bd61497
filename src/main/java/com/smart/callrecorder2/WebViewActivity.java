package com.smart.callrecorder2;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows the page named by the "url" extra.
 */
public class WebViewActivity extends Activity {

    private WebView webView = null;
    public static String defaultUrl = "file:///android_asset/licence.html";
    public static String licenceUrl = "file:///android_asset/licence.html";

    /**
     * life-cycle
     */
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // request no title
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // use activity_webview.xml for layout
        setContentView(R.layout.activity_webview);

        // url intent
        String url = getIntent().getStringExtra("url");

        webView = (WebView) findViewById(R.id.webView1);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new UrlLoadingWebViewClient(this));

        // load web content
        webView.loadUrl(url);

    }

    /**
     * Override the key event
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // type of return
        boolean isFinish = true;

        // if key is BACK and the web view can go back
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {

            // make web page backward
            webView.goBack();

            // Going back in web history consumes the key, so the activity stays open until no
            // history is left.
            isFinish = true;

        } else {

            isFinish = super.onKeyDown(keyCode, event);
        }

        return isFinish;
    }

}
