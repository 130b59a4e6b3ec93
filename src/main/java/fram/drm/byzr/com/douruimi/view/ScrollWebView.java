/*
 * A WebView that reports each scroll to a listener as reaching the page end, the page top, or an
 * ordinary scroll in between.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 报告滚动位置的 WebView：到顶、到底或中间滚动
 */
public class ScrollWebView extends WebView {

    /**
     * When no listener is set, scroll changes are not reported.
     */
    private OnScrollChangeListener onScrollChangeListener;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        this.onScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangeListener == null) {
            return;
        }
        // 网页内容的实际高度（像素）
        float contentHeight = getContentHeight() * getScale();
        // getContentHeight() times getScale() is the page height in screen pixels; for example,
        // content 2000 px, view 800 px and scrollY 1200 leave 0 ≤ 1, so it counts as the end. The
        // end is checked before the top, so a page no taller than the view reports the end even at
        // scrollY 0.
        if (contentHeight - (getHeight() + getScrollY()) <= 1) {
            onScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else if (getScrollY() == 0) {
            onScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else {
            onScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        void onPageEnd(int l, int t, int oldl, int oldt);

        void onPageTop(int l, int t, int oldl, int oldt);

        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
