/*
 * Checks the discount detail page, reached from the discounts list or opened without data. Opening
 * a discount loads its text and at once asks whether to join. Confirming stores an earnest for the
 * member, and declining stores none. The detail's buttons lead to customer service and to the
 * discount's goods.
 */
package fram.drm.byzr.com.douruimi.home;

import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ContactCustomerServiceActivity;
import fram.drm.byzr.com.douruimi.activity.DiscountsMoreActivity;
import fram.drm.byzr.com.douruimi.activity.EarnestDiscountsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B5: the discounts list, a discount's detail page, and joining it with "马上参加".
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountsTest extends AppTestSupport {

    /** Opens the list and taps row i, as the user reaches a discount. */
    private EarnestDiscountsActivity openDiscount(int row) {
        DiscountsMoreActivity screen = launch(DiscountsMoreActivity.class);
        // Row i's layout is the tappable part; the detail screen opened by that tap is taken from
        // the list screen.
        row((RecyclerView) screen.findViewById(R.id.recyclerView), row).findViewById(R.id.layout).performClick();
        EarnestDiscountsActivity detail = follow(screen, EarnestDiscountsActivity.class);
        // The text arrives after the screen starts, so callers see it filled in.
        waitUntil("the discount's text", () -> !text(detail, R.id.tvContent).isEmpty());
        return detail;
    }

    @Test
    public void userJoinsADiscountFromTheList() {
        logIn("13800000001");
        // Row 1 is the second discount, which the asserts below identify as code DEP002 with
        // discountId "2".
        EarnestDiscountsActivity detail = openDiscount(1);
        assertEquals("活动期间支付定金即可参加，定金在下单时抵扣。", text(detail, R.id.tvContent));
        // The join question is already showing when the detail opens, without any tap.
        assertEquals("您是否要参加此活动？", latestDialogText());
        confirmDialog().findViewById(R.id.btn_ok).performClick(); // 马上参加
        waitForToast("参加成功");
        // Member 1's earnest carries the code of the discount that was joined.
        Map<String, Object> earnest = store.find("earnests", "memberId", 1);
        assertEquals("DEP002", earnest.get("code"));

        click(detail, R.id.btn_next);
        assertEquals(ContactCustomerServiceActivity.class.getName(), nextScreen(detail));
        click(detail, R.id.others); // the goods of this discount
        assertEquals("2", shadowOf(detail).getNextStartedActivity().getStringExtra("discountId"));
    }

    @Test
    public void decliningJoinsNothing() {
        logIn("13800000001");
        openDiscount(0);
        confirmDialog().findViewById(R.id.btn_cancel).performClick(); // 再考虑下
        // Choosing cancel stores no earnest at all.
        assertTrue(store.list("earnests").isEmpty());
    }

    @Test
    public void detailWithoutItsDiscountClosesAndOffersNothing() {
        EarnestDiscountsActivity detail = launch(EarnestDiscountsActivity.class);
        // Without the extras it needs, the detail shows "参数错误", closes itself and never asks the
        // join question.
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertNull(confirmDialog());
    }
}
