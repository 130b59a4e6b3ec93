/*
 * Launches the two web screens and reads back the last url each WebView loaded through
 * Robolectric's shadow. The about screen must show its title and load page 4 under the server
 * root, without the app/ path segment. The plain web screen must load the url given in its extra.
 * Without that extra, it toasts an error and loads nothing.
 */
package fram.drm.byzr.com.douruimi.home;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.WebViewActivity;
import fram.drm.byzr.com.douruimi.activity.h5activity.AboutUsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * B6: About us (page 4; the help centre, page 7, takes the same path) and the plain web page screen with its url extra.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestSupport {

    @Test
    public void aboutUsShowsItsPage() {
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("关于示例应用", text(about, R.id.layout_top_tittle_Tv));
        String aboutUrl = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        // The about url is built from the base url with "app/" removed. A base of host/app/
        // therefore gives host/news/service/t/4.html.
        assertEquals(server.baseUrl().replace("app/", "") + "news/service/t/4.html", aboutUrl);
    }

    @Test
    public void webPageLoadsItsUrlAndNeedsOne() {
        String url = server.baseUrl() + "news/service/t/102.html";
        WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

        // Launched with no url extra, the screen must refuse rather than load an empty address.
        WebViewActivity empty = launch(WebViewActivity.class);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
