/*
 * A WebView subclass that adds only a single-Context constructor and no behavior of its own.
 */
package fram.drm.byzr.com.douruimi.base;

import android.content.Context;
import android.webkit.WebView;

public class BaseWebView extends WebView {

    public BaseWebView(Context context) {
        super(context);
    }
}
