/*
 * Shows a server-hosted HTML page in a ScrollWebView, with the page chosen by the subclass through
 * getPageId. BaseActivity.onCreate calls onFinished before initViews. So onFinished binds the view
 * and builds the URL and client, and initViews then loads that URL. Reversing the order would load
 * a null url into an unbound view.
 */
package fram.drm.byzr.com.douruimi.base;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.UrlConfigHolder;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.view.ScrollWebView;

public abstract class AbstractNormalHtmlActivity extends BaseActivity {

    private ScrollWebView webView;

    private String url;

    @Override
    public int getLayoutId() {
        return R.layout.activity_normal_web_layout;
    }

    @Override
    public void onFinished() {
        webView= findViewById(R.id.webView);
        initWebView();
    }

    private void initWebView() {
        // 地址为 基础地址 + 路径 + news/service/t/ + 页面id + .html
        url = UrlConfigHolder.urlConfig.getBaseUrl()  + UrlConfigHolder.urlConfig.getApiPath() + "news/service/t/" +  getPageId()    +".html";
        url = url.replace("app/","");
        LogUtil.logError(url);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                // 证书校验失败时不继续加载
                handler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logError(url);
                view.loadUrl(url);
                return true;
            }

        });
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        super.initViews();
        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onPageTop(int l, int t, int oldl, int oldt) {
            }
        });

        webView.loadUrl(url);
    }

    /**
     * 子类返回要加载的页面id
     */
    public abstract int getPageId();

    @Override
    public Object handleResponse(String result, int code) {
        return null;
    }
}
