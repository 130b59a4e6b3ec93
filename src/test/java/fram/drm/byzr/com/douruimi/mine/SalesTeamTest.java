package fram.drm.byzr.com.douruimi.mine;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.SaleDetailActivity;
import fram.drm.byzr.com.douruimi.activity.SalesManagerActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

import static org.junit.Assert.assertEquals;

/**
 * E12: the sales manager's team (from the mine tab), narrowed by a date range, and one member's
 * orders.
 */
@RunWith(RobolectricTestRunner.class)
public class SalesTeamTest extends MineTestSupport {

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
        assertEquals("2", text(sales, R.id.tvTotalCount));

        click(sales, R.id.tvTimeStart);
        List<NumberPicker> date = new ArrayList<>();
        pickers(ShadowDialog.getLatestDialog().getWindow().getDecorView(), date);
        date.get(0).setValue(2024);
        date.get(1).setValue(3);
        date.get(2).setValue(3);
        tapInLatestDialog("确定");
        assertEquals("2024-03-03～", text(sales, R.id.tvTimeStart));
        waitUntil("the team in the range", () -> text(sales, R.id.tvTotalCount).equals("1"));
        member = row(team, 0);
        assertEquals("金豆：8", text(member, R.id.tvGoldBeans));
        assertEquals("订单总数：1", text(member, R.id.tvOrderCount));

        member.findViewById(R.id.layout2).performClick();
        SaleDetailActivity detail = follow(sales, SaleDetailActivity.class);
        assertEquals("13800000001", text(detail, R.id.tvPhoneNumber));
        RecyclerView orders = detail.findViewById(R.id.recyclerViewSaleDetail);
        View newest = row(orders, 0);
        assertEquals(2, orders.getAdapter().getItemCount());
        assertEquals("订单编号：DRM20240305002", text(newest, R.id.tvOrderNumber));
        assertEquals("普豆：50", text(row(orders, 1), R.id.tvOrderNormalBeans));
    }
}
