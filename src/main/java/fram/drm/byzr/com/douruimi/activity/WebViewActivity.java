/*
 * Shows the page whose address comes in the "url" Intent extra, inside a WebView with JavaScript,
 * DOM storage and zoom enabled and caching off. onFinished configures the view before loading. The
 * WebViewClient keeps navigation in place and titles the top bar, and the WebChromeClient drives
 * the progress bar and title. The back key walks the page history before closing the screen.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import android.text.TextUtils;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class WebViewActivity extends BaseActivity {

    WebView webView;
    ProgressBar progressBar;

    @Override
    public int getLayoutId() {
        return R.layout.activity_webview;
    }

    private String url = "";

    @Override
    public void onFinished() {
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progress);
        configWebView();
        // Settings and clients must be in place before the first load.
        loadIntentUrl();
    }

    private void loadIntentUrl() {
        url = getIntent().getStringExtra("url");
        // A missing or empty extra shows a toast and leaves the view blank, and the screen stays
        // open.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLongToast("参数错误");
            return;
        }
        webView.loadUrl(url);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }


    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void configWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSaveFormData(true);
        webSettings.setSupportZoom(true);
        // Pinch zoom works while the on-screen zoom buttons stay hidden.
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        // Every load goes to the network; nothing is served from the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Initial scale and text zoom are both fixed at 100 percent.
        webView.setInitialScale(100);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        webSettings.setDomStorageEnabled(true);//设置可以使用localStorage
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//是否允许js代码执行window.open打开

        webSettings.setLoadsImagesAutomatically(true);//自动加载图片
        webSettings.setDefaultTextEncodingName("utf-8");

        //l 5.0开始 mixContent 策略
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, http content on https pages is allowed in compatibility mode.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        webSettings.setTextZoom(100);
        webView.requestFocus();//触摸焦点起作用
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link loads in this same view rather than leaving for another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    WebViewActivity.this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

                }
                // Any certificate error cancels the load; changing the mixed-content mode above
                // does not let it proceed.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Falls back to a generic title when the page has none; onReceivedTitle does the
                // same when a title arrives earlier.
                if (!TextUtils.isEmpty(view.getTitle())) {
                    setTopBarTitle(view.getTitle());
                } else {
                    setTopBarTitle("详情");
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {

                if (!TextUtils.isEmpty(title)) {
                    setTopBarTitle(title);
                } else {
                    setTopBarTitle("详情");
                }

            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden at 100 and shown with the value otherwise; for example, 40
                // shows a bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                    progressBar.setProgress(newProgress);//设置进度值
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back steps through the page history first and consumes the key. On the first page
            // the screen is finished, and the key still goes to the base handler.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
