/*
 * Shows an agreement web page chosen by the subclass's getPageId, and lets the confirm button
 * proceed only after the reader has reached the page's end and a five-tick countdown has run.
 * onFinished finds the views, builds the URL and installs the WebViewClient. initViews then wires
 * the button and the scroll listener and loads that URL, so it relies on onFinished having run
 * first. Reaching the end, or loading a page too short to scroll, schedules countdownTask once on
 * the shared timer, and the task's last tick sets canProceed. Confirming then opens the login
 * screen, plus the partner guidelines screen for page 6, and finishes this one.
 */
package fram.drm.byzr.com.douruimi.base;

import android.annotation.SuppressLint;
import android.net.http.SslError;
import android.os.Build;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.UrlConfigHolder;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.welcome.PartnerGuidelinesActivity;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.ScrollWebView;

import java.util.Timer;
import java.util.TimerTask;

public abstract class AbstractAgreementHtmlActivity extends BaseActivity
{
    /**
     * Length of the countdown in ticks, with one tick every 1000 ms.
     */
    private final int totalSeconds = 5;

    private ScrollWebView webView;

    private Button confirmButton;

    /**
     * True until the countdown is first scheduled. Both scheduling paths check it and clear it,
     * because a TimerTask can be scheduled only once and a second schedule would throw.
     */
    private boolean mustScroll = true;

    /**
     * Becomes true only when the countdown reaches zero, and the confirm button checks it before
     * proceeding.
     */
    private boolean canProceed = false;

    private int remainingSeconds = totalSeconds;

    private String url;

    /**
     * A daemon timer, so its thread does not keep the process alive; once it is cancelled at the
     * end of the countdown it cannot schedule anything again.
     */
    Timer timer = new Timer(true);

    /**
     * Each tick fires on the timer thread but does all its work through runOnUiThread, so
     * remainingSeconds is read and changed only on the UI thread. The label shows the value before
     * the decrement: ticks at 0, 1, 2, 3 and 4 seconds show 5, 4, 3, 2 and 1. The fifth tick
     * brings the count to 0, so the button unlocks about four seconds after scheduling.
     */
    TimerTask countdownTask = new TimerTask() {
        @Override
        public void run() {
            if (confirmButton != null)
            {
                runOnUiThread(() -> {
                    confirmButton.setBackground(getResources().getDrawable(R.drawable.shape_btn_red_n));
                    confirmButton.setTextColor(getResources().getColor(R.color.White));
                    confirmButton.setText("确 认("+remainingSeconds+")");
                    remainingSeconds--;
                    if(remainingSeconds == 0)
                    {
                        confirmButton.setClickable(true);
                        confirmButton.setText("确 认");
                        canProceed = true;
                        // The counter goes back to 5 after unlocking, which is why the click
                        // handler relies on canProceed rather than the counter once the countdown
                        // is over.
                        remainingSeconds = totalSeconds;
                        timer.cancel();
                    }
                });
            }
        }
    };

    @Override
    public void onFinished()
    {
        confirmButton = findViewById(R.id.btnChangeView);
        webView = findViewById(R.id.webView);
        setupWebView();
    }

    private void setupWebView()
    {
        // The page id comes from getPageId, for example 6 gives
        // ".../news/service/t/6.html". String.replace drops every "app/", including any inside the
        // base URL.
        url = UrlConfigHolder.urlConfig.getBaseUrl() + UrlConfigHolder.urlConfig.getApiPath() +
            "news/service/t/" + getPageId() + ".html";
        url = url.replace("app/",
            "");
        LogUtil.logError(url);
        webView.setWebViewClient(new WebViewClient()
        {
            // Links clicked in the page load in this same WebView; returning true tells the
            // WebView that the load has been handled here.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                LogUtil.logError(url);
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
            {
                // On API 21 and above, mixed content is allowed in the settings before the failing
                // load is cancelled.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    webView.getSettings()
                        .setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                }
                // Invalid certificates are rejected
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                // A page shorter than the view can never be scrolled to its end, so the countdown
                // starts as soon as it loads. The content height is in CSS pixels, scaled here to
                // the view's device pixels. mustScroll makes sure it is scheduled only once.
                if (webView.getContentHeight() * webView.getScale() < webView.getHeight() && mustScroll)
                {
                    mustScroll = false;
                    timer.schedule(countdownTask, 0, 1000);
                }
            }
        });
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews()
    {
        super.initViews();
        confirmButton.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                // Only the finished countdown sets canProceed, so an earlier click shows one of
                // the waiting messages below instead.
                if (canProceed)
                {
                    openActivity(LoginActivity.class);
                    // For page 6, the partner guidelines screen is started after the login screen,
                    // so it opens above it; this screen finishes in either case.
                    if (getPageId() == 6)
                    {
                        openActivity(PartnerGuidelinesActivity.class);
                    }
                    finish();
                }
                else
                {
                    // Once the countdown has started, from before its first tick (5) to its last
                    // second (1), the reader is told to wait.
                    if (mustScroll)
                    {
                        ToastUtil.showShortToast("请阅读到底后再点击继续！");
                    }
                    else if (0 < remainingSeconds && remainingSeconds <= totalSeconds)
                    {
                        ToastUtil.showShortToast("请等待倒计时完毕！");
                    }
                    else
                    {
                        ToastUtil.showShortToast("请阅读到底后再点击继续！");
                    }
                }

            }
        });

        webView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangeListener()
        {
            @Override
            public void onPageTop(int l, int t, int oldl, int oldt)
            {

            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt)
            {

            }

            @Override
            public void onPageEnd(int l, int t, int oldl, int oldt)
            {
                // The first scroll to the end starts the countdown; later ones are ignored because
                // mustScroll is by then false.
                if (mustScroll)
                {
                    mustScroll = false;
                    timer.schedule(countdownTask, 0, 1000);
                }
            }
        });

        // The page loads only after the listeners are set, so onPageEnd and the click handler are
        // in place before the reader can act.
        webView.loadUrl(url);
    }

    /**
     * No response is parsed here; null is returned for any request code.
     */
    @Override
    public Object handleResponse(String result, int requestCode) { return null; }

    public abstract int getPageId();

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_user_must_know;
    }

    /**
     * 屏蔽系统返回按钮
     */
    @Override
    public void onBackPressed() {

    }
}
