/*
 * Seeds news records into the test server's store, opens the news screen and drives its
 * SmartRefreshLayout. The first load shows 14 rows, and one load-more brings the total to 16. A
 * further load-more is refused, and a refresh resets the list to 14 and allows loading more again.
 * Finally, tapping the first row must start the web page screen with the item's relative url
 * joined to the server's base url.
 */
package fram.drm.byzr.com.douruimi.home;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.NewsActivity;
import fram.drm.byzr.com.douruimi.activity.WebViewActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B4: the news list pages by 14, loads more until the last page, starts again on refresh, and a row opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends AppTestSupport {

    @Test
    public void newsPagesRefreshesAndOpensAnItem() {
        // The loop adds 14 records, i = 3 to 16. The totals of 16 asserted below therefore rely on
        // two news items the store already holds, so page 1 is full at 14 and page 2 holds the
        // remaining 2.
        for (int i = 3; i <= 16; i++) { // 16 news: two pages of 14
            Map<String, Object> news = new LinkedHashMap<>();
            news.put("id", 100L + i);
            news.put("title", "新闻" + i);
            news.put("note", "摘要" + i);
            news.put("readingCount", (long) i);
            news.put("newsImage", "");
            news.put("url", "news/service/t/101.html");
            store.list("news").add(news);
        }
        NewsActivity screen = launch(NewsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewNews);
        SmartRefreshLayout refresh = screen.findViewById(R.id.refreshLayout);
        waitUntil("page 1", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 14);

        assertTrue(refresh.autoLoadMore());
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == 16);
        // A false result here means the screen marked the list complete after the short second
        // page.
        assertFalse("no page after the last", refresh.autoLoadMore());

        assertTrue(refresh.autoRefresh());
        // Scrolling while the refresh request is in flight checks that the late reply still
        // replaces the list with page 1 alone.
        list.scrollBy(0, 3000); // before the reply
        waitUntil("page 1 again", () -> list.getAdapter().getItemCount() == 14);
        // Until the looper is advanced past that delay, loading more stays disabled and the next
        // assertion would fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the refresh ends after its delay
        assertTrue("more pages again", refresh.autoLoadMore());
        waitUntil("page 2 again", () -> list.getAdapter().getItemCount() == 16);

        row(list, 0).performClick();
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The record's url is relative, so the screen must prefix it with the server's base url
        // before passing it on.
        assertEquals(server.baseUrl() + "news/service/t/101.html", web.getStringExtra("url"));
    }
}
