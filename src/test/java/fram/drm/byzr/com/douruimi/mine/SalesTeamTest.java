/*
 * Tests the sales manager screens under Robolectric, logged in as the second seeded user. They
 * cover the team list reached from the mine tab, its date filter, its paging, and one member's
 * detail with its own order paging. Extra users or bean records are added to the test backend's
 * store before login. The screens are then driven through SmartRefreshLayout's autoRefresh and
 * autoLoadMore, and the tests wait on adapter counts because the replies arrive later.
 */
package fram.drm.byzr.com.douruimi.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.SaleDetailActivity;
import fram.drm.byzr.com.douruimi.activity.SalesManagerActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * E12: the sales manager's team (from the mine tab), narrowed by a date range, and one member's
 * orders.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesTeamTest extends MineTestSupport {

    /**
     * Walks the view tree depth-first and collects NumberPickers in layout order without
     * descending into a picker; the test relies on that order being year, month, day.
     */
    private static void pickers(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                pickers(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void managerSeesTheTeamInTheRangeAndAMembersOrders() {
        logIn("13800000002");
        MainActivity main = launch(MainActivity.class);
        BaseFragment mine = mineTab(main);
        // The manager row is made visible by the info reply, so the test waits for it before
        // clicking.
        waitUntil("the manager's row", () -> view(mine, R.id.rlMyMarketingManager).getVisibility() == View.VISIBLE);
        view(mine, R.id.rlMyMarketingManager).performClick();
        SalesManagerActivity sales = follow(main, SalesManagerActivity.class);
        ListView team = sales.findViewById(R.id.lvSalesManager);
        waitUntil("the team", () -> team.getAdapter() != null);
        assertEquals(1, team.getAdapter().getCount());
        View member = row(team, 0);
        assertEquals("张三", text(member, R.id.tvName));
        assertEquals("张", text(member, R.id.tvFamilyName));
        assertEquals("金豆：20", text(member, R.id.tvGoldBeans));
        assertEquals("普豆：50", text(member, R.id.tvNormalBeans));
        // The total reads 2 although the team has one member, because it counts the members'
        // orders, not the members.
        assertEquals("2", text(sales, R.id.tvTotalCount));

        // Tapping the start date opens a date dialog; its pickers are found in the latest dialog's
        // decor view.
        click(sales, R.id.tvTimeStart);
        List<NumberPicker> date = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), date);
        // Sets the year, month and day to 2024, 3 and 3; after confirming, the start field shows
        // 2024-03-03 followed by the range mark.
        date.get(0).setValue(2024);
        date.get(1).setValue(3);
        date.get(2).setValue(3);
        tapInLatestDialog("确定");
        assertEquals("2024-03-03～", text(sales, R.id.tvTimeStart));
        // The team reloads for the range, so only orders from the start date count: the total
        // drops to 1 and the gold beans to 8.
        waitUntil("the team in the range", () -> text(sales, R.id.tvTotalCount).equals("1"));
        member = row(team, 0);
        assertEquals("金豆：8", text(member, R.id.tvGoldBeans));
        assertEquals("订单总数：1", text(member, R.id.tvOrderCount));

        // The layout2 area of a row opens that member's detail.
        member.findViewById(R.id.layout2).performClick();
        SaleDetailActivity detail = follow(sales, SaleDetailActivity.class);
        assertEquals("13800000001", text(detail, R.id.tvPhoneNumber));
        RecyclerView orders = detail.findViewById(R.id.recyclerViewSaleDetail);
        // Row 0 is the newest order; the detail lists both of the member's orders even though the
        // team view was narrowed to one.
        View newest = row(orders, 0);
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("订单编号：DRM20240305002", text(newest, R.id.tvOrderNumber));
        assertEquals("普豆：50", text(row(orders, 1), R.id.tvOrderNormalBeans));
    }

    @Test
    public void moreOfTheTeamLoadsBelowTheRowsShownAndAgainAfterANewDate() {
        // Forty members with referCode 2 join the seeded one for 41 in all, so page 1 holds 40 and
        // page 2 holds the last one, which has an empty name.
        for (int i = 0; i < 40; i++) { // 41 members: two pages of 40, the last one registered without a name
            Map<String, Object> member = new LinkedHashMap<>();
            member.put("id", 10L + i);
            member.put("phone", "139000010" + (10 + i));
            member.put("name", i < 39 ? "客户" + i : "");
            member.put("referCode", "2");
            store.list("users").add(member);
        }
        logIn("13800000002");
        SalesManagerActivity sales = launch(SalesManagerActivity.class);
        ListView team = sales.findViewById(R.id.lvSalesManager);
        SmartRefreshLayout more = sales.findViewById(R.id.smartRefreshLayout);
        waitUntil("page 1", () -> team.getAdapter() != null && team.getAdapter().getCount() == 40);
        // Scrolls into the list so the first visible position is above 0; loading page 2 must keep
        // that position instead of jumping to the top.
        team.setSelection(30);
        idle();
        int shown = team.getFirstVisiblePosition();
        assertTrue(shown > 0);
        // autoLoadMore returns true when it starts a load; here it fetches page 2.
        assertTrue(more.autoLoadMore());
        waitUntil("page 2", () -> team.getAdapter().getCount() == 41);
        assertEquals("the rows shown stay", shown, team.getFirstVisiblePosition());
        assertEquals("the orders of all members loaded", "2", text(sales, R.id.tvTotalCount));
        row(team, 40).findViewById(R.id.layout2).performClick();
        // The member with an empty name shows an empty family name in the detail.
        assertEquals("", text(follow(sales, SaleDetailActivity.class), R.id.tvFamilyName));

        // Confirming the dialog without changing the date still starts a new query: the list drops
        // back to page 1 of 40 and load-more works again.
        click(sales, R.id.tvTimeStart);
        tapInLatestDialog("确定");
        waitUntil("page 1 of the new range", () -> team.getAdapter().getCount() == 40);
        assertTrue("more pages again", more.autoLoadMore());
    }

    @Test
    public void aMembersOrdersLoadMoreAgainAfterAPull() {
        // Nine bean records for member 1, with ids 13 to 21 and rising times, bring member 1 to 11
        // orders: page 1 holds 10 and page 2 holds one.
        for (int i = 3; i <= 11; i++) { // 11 orders of member 1: two pages of 10
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("id", 10L + i);
            record.put("memberId", 1L);
            record.put("beanType", 1L);
            record.put("num", 1L);
            record.put("ordercode", "DRM202403100" + (10 + i));
            record.put("time", 1710000000000L + i);
            store.list("beanRecords").add(record);
        }
        logIn("13800000002");
        SalesManagerActivity sales = launch(SalesManagerActivity.class);
        ListView team = sales.findViewById(R.id.lvSalesManager);
        waitUntil("the team", () -> team.getAdapter() != null);
        row(team, 0).findViewById(R.id.layout2).performClick();
        SaleDetailActivity detail = follow(sales, SaleDetailActivity.class);
        RecyclerView orders = detail.findViewById(R.id.recyclerViewSaleDetail);
        SmartRefreshLayout pull = detail.findViewById(R.id.smartRefreshLayout);
        waitUntil("page 1", () -> orders.getAdapter() != null && orders.getAdapter().getItemCount() == 10);
        // Loads page 2, the single remaining order.
        assertTrue(pull.autoLoadMore());
        waitUntil("page 2", () -> orders.getAdapter().getItemCount() == 11);
        // A pull once the load has finished resets to page 1 of 10, after which load-more must be
        // possible again.
        assertTrue("a pull once the load is done", pull.autoRefresh());
        waitUntil("page 1 again", () -> orders.getAdapter().getItemCount() == 10);
        assertTrue("more pages again", pull.autoLoadMore());
    }
}
