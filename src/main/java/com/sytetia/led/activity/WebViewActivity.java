package com.sytetia.led.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sytetia.led.Constants;
import com.sytetia.led.R;
import com.sytetia.led.manager.ActivityManager;
import com.sytetia.led.util.Utils;

/**
 * Shows the page given in the "url" extra, such as the legal pages in the assets. Links open in the
 * same view, and Back goes back through them before it closes the screen.
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;

    @Override
    protected int getContentView() {
        return R.layout.activity_webview;
    }

    @Override
    protected int getTitleBar() {
        return R.string.app_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.getInstance().addWebActivity(this);
        initViews();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initViews() {
        mWebView = findViewById(R.id.web_view);
        Utils.webSetting(mWebView);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra(Constants.URL));
    }
}
