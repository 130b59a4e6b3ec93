package fram.drm.byzr.com.douruimi.home;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.WebViewActivity;
import fram.drm.byzr.com.douruimi.activity.h5activity.AboutUsActivity;
import fram.drm.byzr.com.douruimi.activity.h5activity.HelpCenterActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B6: About us (page 4), the help centre (page 7) and the plain web page screen with its url extra.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest extends AppTestSupport {

    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return scanner.useDelimiter("\\A").next();
        }
    }

    @Test
    public void aboutUsAndHelpCentreShowTheirPages() throws Exception {
        AboutUsActivity about = launch(AboutUsActivity.class);
        assertEquals("关于示例应用", text(about, R.id.layout_top_tittle_Tv));
        String aboutUrl = shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl().replace("app/", "") + "news/service/t/4.html", aboutUrl);
        assertTrue(fetch(aboutUrl).contains("<h1>关于我们</h1>"));

        HelpCenterActivity help = launch(HelpCenterActivity.class);
        assertEquals("帮助中心", text(help, R.id.layout_top_tittle_Tv));
        String helpUrl = shadowOf((WebView) help.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(fetch(helpUrl).contains("<h1>帮助中心</h1>"));
    }

    @Test
    public void webPageLoadsItsUrlAndNeedsOne() throws Exception {
        String url = server.baseUrl() + "news/service/t/102.html";
        WebViewActivity page = launch(WebViewActivity.class, new Intent().putExtra("url", url));
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertTrue(fetch(url).contains("合作伙伴招募计划"));

        WebViewActivity empty = launch(WebViewActivity.class);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
