/*
 * Tests my orders under Robolectric: the tabbed lists with paging and per-state row buttons,
 * cancel and confirm receipt from a row, the order detail with buy again, and the detail without
 * an id. openOrders passes the tab index as the data extra, and orderPage gives each tab's list
 * and refresh layout. The tests add copies of seeded orders to the test backend's store before
 * launching, then compare row texts, button visibility and stored order state. One test holds the
 * store's lock to hold back replies while it scrolls rows out of view.
 */
package fram.drm.byzr.com.douruimi.order;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.activity.MyOrderActivity;
import fram.drm.byzr.com.douruimi.activity.OrderDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D1 order lists by state with paging and the row buttons, D2 cancel, D3 confirm receipt with the
 * pay password, D4 the order detail and buy again.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderListTest extends OrderTestSupport {

    /** My orders as the Mine tab opens it: "data" picks the tab (MineFragment's extras). */
    private MyOrderActivity openOrders(int tab) {
        // In these tests tab 0 is all, 2 is to pay and 4 is to receive.
        return launch(MyOrderActivity.class, new Intent().putExtra("data", tab));
    }

    /**
     * True only for VISIBLE, so GONE and INVISIBLE both count as hidden.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void toPayTabListsUnpaidOrdersWithPayButtonsAndPages() {
        logInWithInfo(USER);
        // 25 more unpaid orders: the to-pay tab takes two pages of 20
        for (int i = 0; i < 25; i++) {
            Map<String, Object> order = new LinkedHashMap<>(order(1001));
            order.put("id", 2000 + i);
            order.put("orderNo", "DRM2000" + i);
            store.list("orders").add(order);
        }
        MyOrderActivity screen = openOrders(2);
        ViewPager pager = screen.findViewById(R.id.viewPagerMyOrder);
        assertEquals(2, pager.getCurrentItem());

        RecyclerView toPay = orderPage(screen, 2).recyclerView;
        // Page 1 holds 20 rows; a to-pay row shows the pay and cancel buttons but not the receive
        // or return/evaluate areas.
        waitForRows(toPay, 20);
        assertEquals(20, toPay.getAdapter().getItemCount());
        View first = row(toPay, 0);
        assertEquals("订单编号:DRM200024", text(first, R.id.tvOrderNumber));
        assertEquals("待付款", text(first, R.id.tvOrderSendState));
        assertEquals("￥99.80", text(first, R.id.tvTotalPrice));
        assertTrue(shown(first, R.id.tvWaitingPay) && shown(first, R.id.tvCancel));
        assertFalse(shown(first, R.id.rlMakeSureReceive) || shown(first, R.id.rlTurnBackOrCommon));

        com.scwang.smartrefresh.layout.SmartRefreshLayout refresh = orderPage(screen, 2).refreshLayout;
        // Page 2 adds the last 6 for 26 rows; after 3 seconds of idle time, load-more is refused
        // because that was the last page.
        assertTrue(refresh.autoLoadMore());
        waitForRows(toPay, 26);
        assertEquals(26, toPay.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse("the last page turns load-more off", refresh.autoLoadMore());

        // another tab and back: the list starts again at page 1 and loads more from there
        pager.setCurrentItem(3);
        idle();
        pager.setCurrentItem(2);
        waitUntil("page 1 again", () -> toPay.getAdapter().getItemCount() != 26);
        assertEquals(20, toPay.getAdapter().getItemCount());
        assertTrue(refresh.autoLoadMore());
        waitForRows(toPay, 26);
    }

    @Test
    public void cancelAnUnpaidOrder() {
        logInWithInfo(USER);
        // A second unpaid order gives the tab two rows; row 1 is order 1001, the one cancelled
        // below.
        Map<String, Object> second = new LinkedHashMap<>(order(1001));
        second.put("id", 1010);
        second.put("orderNo", "DRM202401050010");
        store.list("orders").add(second);
        MyOrderActivity screen = openOrders(2);
        RecyclerView toPay = orderPage(screen, 2).recyclerView;
        waitForRows(toPay, 2);

        // Cancel asks for confirmation; afterwards order 1001 is in state 4 and its row leaves the
        // list, leaving the other order.
        row(toPay, 1).findViewById(R.id.tvCancel).performClick();
        assertEquals("确认要取消此订单吗？", latestDialogText());
        tapInLatestDialog("确认");
        waitForToast("订单取消成功！");
        assertEquals(4L, ((Number) order(1001).get("state")).longValue());
        assertEquals(1, toPay.getAdapter().getItemCount());
        assertEquals("订单编号:DRM202401050010", text(row(toPay, 0), R.id.tvOrderNumber));
    }

    @Test
    public void confirmReceiptWithThePayPassword() {
        logInWithInfo(USER);
        MyOrderActivity screen = openOrders(4);
        RecyclerView toReceive = orderPage(screen, 4).recyclerView;
        waitForRows(toReceive, 1);
        assertEquals(1, toReceive.getAdapter().getItemCount());

        // Confirming receipt asks for the pay password; afterwards order 1002 is in state 3 and
        // the to-receive tab is empty.
        row(toReceive, 0).findViewById(R.id.tvMakeSureReceive).performClick();
        typePayPassword("123456");
        waitForToast("订单确认成功！");
        assertEquals(3L, ((Number) order(1002).get("state")).longValue());
        assertEquals(0, toReceive.getAdapter().getItemCount());
    }

    @Test
    public void rowsScrolledAwayBeforeTheRepliesKeepTheirOrders() {
        logInWithInfo(USER);
        // 14 more done orders, listed below the seeded six: the all tab scrolls
        for (int i = 0; i < 14; i++) {
            Map<String, Object> order = new LinkedHashMap<>(order(1003));
            order.put("id", 2000 + i);
            store.list("orders").add(0, order);
        }
        MyOrderActivity screen = openOrders(0);
        RecyclerView all = orderPage(screen, 0).recyclerView;
        waitForRows(all, 20);
        // Row 4 is order 1002 (to receive) and row 5 is order 1001 (to pay).
        View toReceive = row(all, 4);
        View toPay = row(all, 5);
        // the backend answers once the test lets go of its store: the rows scroll away meanwhile
        synchronized (store) {
            toPay.findViewById(R.id.tvCancel).performClick();
            tapInLatestDialog("确认");
            toReceive.findViewById(R.id.tvMakeSureReceive).performClick();
            typePayPassword("123456");
            // measure and layout give the RecyclerView an 800 px tall size, so scrollBy really
            // moves rows 4 and 5 out of view and their holders can be reused before the replies
            // land.
            all.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            all.layout(0, 0, 1080, 800);
            all.scrollBy(0, 8000);
        }
        // Once both replies have arrived, the list is scrolled back and each row must still show
        // its own order's state.
        waitUntil("both replies", () -> ShadowToast.showedToast("订单取消成功！") && ShadowToast.showedToast("订单确认成功！"));
        all.scrollToPosition(0);
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            states.add(text(row(all, i), R.id.tvOrderSendState));
        }
        // Row 4 is now done and row 5 is cancelled with an empty state text; all other rows keep
        // their states.
        List<String> expected = new ArrayList<>(java.util.Arrays.asList("已完成", "待发货", "已预约", "已完成", "已完成", ""));
        expected.addAll(java.util.Collections.nCopies(14, "已完成"));
        assertEquals("only the received (row 4) and the cancelled (row 5) changed", expected, states);
        View cancelled = row(all, 5);
        // A cancelled row shows none of the pay, receive or return/evaluate areas.
        assertFalse(shown(cancelled, R.id.rlWaitingPay) || shown(cancelled, R.id.rlMakeSureReceive) || shown(cancelled, R.id.rlTurnBackOrCommon));
    }

    @Test
    public void detailShowsTheOrderAndBuysAgain() {
        logInWithInfo(USER);
        MyOrderActivity screen = openOrders(0);
        RecyclerView all = orderPage(screen, 0).recyclerView;
        waitForRows(all, 6);
        assertEquals(6, all.getAdapter().getItemCount());
        // newest first: 1006 done, 1005 to send, 1004 booked, 1003 done, 1002 to receive, 1001 to pay
        List<String> states = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            states.add(text(row(all, i), R.id.tvOrderSendState));
        }
        assertEquals(java.util.Arrays.asList("已完成", "待发货", "已预约", "已完成", "待收货", "待付款"), states);
        View booked = row(all, 2);
        // A booked order shows the pay area with the progress text but no pay button.
        assertTrue(shown(booked, R.id.rlWaitingPay) && shown(booked, R.id.tvProgress));
        assertFalse(shown(booked, R.id.tvWaitingPay));
        View toReceive = row(all, 4);
        assertTrue(shown(toReceive, R.id.rlMakeSureReceive));
        assertFalse(shown(toReceive, R.id.rlWaitingPay) || shown(toReceive, R.id.rlTurnBackOrCommon));
        View done = row(all, 3);
        assertTrue(shown(done, R.id.rlTurnBackOrCommon));
        // Order 1003 has three items and no freight; in the detail the goods total of 227.90 minus
        // the 10.00 coupon gives 217.90 paid.
        assertEquals("共3件商品(含运费0.00)合计", text(done, R.id.tvSendPrice));
        assertEquals("订单编号:DRM202401070003", text(done, R.id.tvOrderNumber));
        done.findViewById(R.id.rlOrderNumber).performClick();
        OrderDetailActivity detail = follow(screen, OrderDetailActivity.class);
        waitUntil("detail", () -> text(detail, R.id.tvOrderNumber).equals("订单编号：DRM202401070003"));
        assertEquals("张三  138****0001", text(detail, R.id.tvNameAndPhone));
        assertEquals("地址：浙江省杭州市西湖区文三路100号", text(detail, R.id.tvAddress));
        assertEquals("发票类型：不开发票", text(detail, R.id.tvInvoiceType));
        assertEquals("支付方式：信用支付", text(detail, R.id.tvPayType));
        assertEquals("￥227.90", text(detail, R.id.tvGoodsTotalPay));
        assertEquals("￥-10.00", text(detail, R.id.tvCouponDiscount));
        assertEquals("￥217.90", text(detail, R.id.tvRealPay));
        RecyclerView goods = detail.findViewById(R.id.recyclerViewGoods);
        assertEquals(2, goods.getAdapter().getItemCount());
        View oil = row(goods, 0);
        // The first goods line costs 89.00 and two were bought; buy again opens the goods details
        // with goods id 2.
        assertEquals("￥89.00    X2", text(oil, R.id.tvGoodsPrice));
        oil.findViewById(R.id.tvBuyAgain).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void detailWithoutAnOrderIdCloses() {
        logInWithInfo(USER);
        // Launched with no order id extra, the detail shows a toast and finishes.
        OrderDetailActivity none = launch(OrderDetailActivity.class);
        assertTrue(org.robolectric.shadows.ShadowToast.showedToast("获取不到订单id"));
        assertTrue(none.isFinishing());
    }
}
