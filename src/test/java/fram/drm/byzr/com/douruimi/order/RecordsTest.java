/*
 * Checks two record screens against the seeded store. The evaluations list shows newest first and
 * pages. The footprints screen has four ViewPager pages, each listing records from a wider date
 * window, and it supports selecting and deleting rows. Tests add rows straight to store lists
 * before launching a screen, so the screen's first request already sees them. One test shows that
 * a first page lost offline is made up by the following load-more.
 */
package fram.drm.byzr.com.douruimi.order;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.BuyRecordHistoryActivity;
import fram.drm.byzr.com.douruimi.activity.MyCommonListActivity;
import fram.drm.byzr.com.douruimi.adapter.BuyHistoryViewPagerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * D11 my evaluations (paged), D12 footprints in four date windows, edited and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest extends OrderTestSupport {

    @Test
    public void myEvaluationsAreListedNewestFirstAndPaged() {
        logInWithInfo(USER);
        // The user's existing comments, counted so the second page can be checked as 30 plus
        // these.
        int mine = store.findAll("comments", "userId", 1).size();
        for (int i = 0; i < 30; i++) {
            Map<String, Object> comment = new LinkedHashMap<>();
            comment.put("id", 100 + i);
            comment.put("userId", 1);
            comment.put("goodsId", 3);
            comment.put("content", "第" + i + "条");
            comment.put("score", 5);
            // Times rise with i, so comment 29 is newest and must head the list; every added
            // comment is on goods 3, whose name and price each row shows.
            comment.put("time", 1704067200000L + i);
            store.list("comments").add(comment);
        }
        MyCommonListActivity screen = launch(MyCommonListActivity.class);
        RecyclerView list = screen.findViewById(R.id.recyclerViewMyCommonGoodList);
        // The first page holds exactly the 30 added rows; the older seeded comments appear only
        // after loading more.
        waitForRows(list, 30);
        assertEquals(30, list.getAdapter().getItemCount());
        View newest = row(list, 0);
        assertEquals("第29条", text(newest, R.id.tvCommentDes));
        assertEquals("每日坚果 750g", text(newest, R.id.tvGoodsName));
        assertEquals("￥99.00", text(newest, R.id.tvGoodsPrice));
        assertEquals(CommonUtils.formatDay("1704067200029"), text(newest, R.id.tvDate));
        assertEquals("ID:1", text(newest, R.id.tvUserID));

        // Triggering load-more fetches the next page, which appends the user's earlier comments
        // after the 30.
        assertTrue(((SmartRefreshLayout) screen.findViewById(R.id.refreshLayout)).autoLoadMore());
        waitForRows(list, 30 + mine);
        assertEquals(30 + mine, list.getAdapter().getItemCount());
    }

    /**
     * Selecting the page and idling lets that fragment build its view, so rootView is set before
     * the list is looked up.
     */
    private RecyclerView page(BuyRecordHistoryActivity screen, int i) {
        ViewPager pager = screen.findViewById(R.id.viewPagerBuyHistory);
        pager.setCurrentItem(i);
        idle();
        BaseFragment fragment = (BaseFragment) ((BuyHistoryViewPagerAdapter) pager.getAdapter()).getItem(i);
        return fragment.rootView.findViewById(R.id.recyclerViewOrder);
    }

    @Test
    public void footprintsLoadMoreAfterTheFirstPageFailed() {
        logInWithInfo(USER);
        for (int i = 0; i < 25; i++) {
            // Copies of record 1 with new ids, so all 25 carry its date and land in its window.
            Map<String, Object> record = new LinkedHashMap<>(store.find("viewRecords", "id", 1));
            record.put("id", 100 + i);
            store.list("viewRecords").add(record);
        }
        // Only the launch runs offline, so the first page request fails while later requests reach
        // the server.
        BuyRecordHistoryActivity screen = offline(() -> launch(BuyRecordHistoryActivity.class));
        RecyclerView month = page(screen, 0);
        // The failed first page leaves no adapter; the load-more that follows online fills page 0
        // with 7 rows, not the whole window.
        assertNull(month.getAdapter());
        assertTrue(((SmartRefreshLayout) month.getParent()).autoLoadMore());
        waitForRows(month, 7);
        assertEquals(7, month.getAdapter().getItemCount());
    }

    @Test
    public void footprintsByDateWindowAreEditedAndDeleted() {
        logInWithInfo(USER);
        BuyRecordHistoryActivity screen = launch(BuyRecordHistoryActivity.class);
        // seeded: goods 1 and 2 viewed yesterday, 3 some 45 days, 4 some 120 days and 5 some 400 days ago
        int[] counts = {2, 3, 4, 5};
        // Pages are visited from the widest back to page 0; the windows overlap, so the counts
        // grow 2, 3, 4, 5 as each older footprint joins.
        for (int i = 3; i >= 0; i--) {
            RecyclerView list = page(screen, i);
            waitForRows(list, counts[i]);
            idle();
            assertEquals(counts[i], list.getAdapter().getItemCount());
        }
        RecyclerView month = page(screen, 0);
        View first = row(month, 0);
        View second = row(month, 1);
        // Both rows are from the same day, and checkboxes stay hidden until edit mode.
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDate).getVisibility());
        assertEquals("one date header for the same day", View.GONE, second.findViewById(R.id.tvDate).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.checkBox).getVisibility());

        // The title's right text switches to edit mode: it turns into 删除, shows the delete button
        // and reveals the checkboxes, so the row is looked up again.
        click(screen, R.id.layout_top_tittle_right_txt);
        assertEquals("删除", text(screen, R.id.layout_top_tittle_right_txt));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnDelete).getVisibility());
        first = row(month, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.checkBox).getVisibility());
        ((CheckBox) first.findViewById(R.id.checkBox)).setChecked(true);
        // The test does not fix the order within the day, so the deleted id is worked out from the
        // first row's name: 1 for that goods, 2 otherwise.
        long deleted = "东北大米 5kg".equals(text(first, R.id.tvGoodsName)) ? 1 : 2;
        click(screen, R.id.btnDelete);
        waitForToast("删除成功请刷新");
        // The list drops to one row, and the user's stored footprints go from five to four.
        assertEquals(1, month.getAdapter().getItemCount());
        assertNull("the deleted footprint is gone", store.find("viewRecords", "id", deleted));
        assertEquals(4, store.findAll("viewRecords", "userId", 1).size());

        // a footprint already deleted elsewhere: the backend refuses
        store.list("viewRecords").removeIf(record -> "1".equals(String.valueOf(record.get("userId"))));
        // With all of user 1's footprints gone from the store, deleting the remaining row is
        // refused with a failure toast; its checkbox starts unticked, so the earlier tick did not
        // carry over.
        CheckBox box = row(month, 0).findViewById(R.id.checkBox);
        assertFalse("the kept footprint shows no tick", box.isChecked());
        box.setChecked(true);
        click(screen, R.id.btnDelete);
        waitForToast("删除失败请刷新");
    }
}
