package fram.drm.byzr.com.douruimi.order;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MyOrderActivity;
import fram.drm.byzr.com.douruimi.adapter.MyOrderViewPagerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseMyOrderFragment;

/**
 * Helpers of the order, payment, refund and record tests: the seeded users and orders, and lists
 * waited for until they hold their rows.
 */
abstract class OrderTestSupport extends AppTestSupport {

    static final String USER = "13800000001";
    static final String NO_PAY_PASSWORD_USER = "13800000002";

    protected Map<String, Object> order(long id) {
        return store.find("orders", "id", id);
    }

    /** The page of my orders on this tab (0 all, 1 booked, 2 to pay, 3 to send, 4 to receive). */
    protected static BaseMyOrderFragment orderPage(MyOrderActivity screen, int tab) {
        ViewPager pager = screen.findViewById(R.id.viewPagerMyOrder);
        return (BaseMyOrderFragment) ((MyOrderViewPagerAdapter) pager.getAdapter()).getItem(tab);
    }

    /** Waits until the list has at least n rows. */
    protected void waitForRows(RecyclerView list, int n) {
        waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
    }
}
