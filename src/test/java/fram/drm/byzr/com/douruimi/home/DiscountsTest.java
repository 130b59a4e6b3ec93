package fram.drm.byzr.com.douruimi.home;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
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
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        waitUntil("the discounts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.layout).performClick();
        Intent next = next();
        assertEquals(EarnestDiscountsActivity.class.getName(), next.getComponent().getClassName());
        EarnestDiscountsActivity detail = Robolectric.buildActivity(EarnestDiscountsActivity.class, next).setup().get();
        waitUntil("the discount's text", () -> !text(detail, R.id.tvContent).isEmpty());
        return detail;
    }

    private static Intent next() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The join prompt the detail page shows. */
    private static Dialog joinPrompt() {
        Dialog prompt = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_name) != null) {
                prompt = dialog;
            }
        }
        return prompt;
    }

    @Test
    public void userJoinsADiscountFromTheList() {
        logIn("13800000001");
        EarnestDiscountsActivity detail = openDiscount(1);
        assertEquals("活动期间支付定金即可参加，定金在下单时抵扣。", text(detail, R.id.tvContent));
        Dialog prompt = joinPrompt();
        assertEquals("您是否要参加此活动？", ((TextView) prompt.findViewById(R.id.tv_name)).getText().toString());
        prompt.findViewById(R.id.btn_ok).performClick(); // 马上参加
        waitForToast("参加成功");
        Map<String, Object> earnest = store.find("earnests", "memberId", 1);
        assertEquals("DEP002", earnest.get("code"));

        click(detail, R.id.btn_next);
        assertEquals(ContactCustomerServiceActivity.class.getName(), next().getComponent().getClassName());
        click(detail, R.id.others); // the goods of this discount
        assertEquals("2", next().getStringExtra("discountId"));
    }

    @Test
    public void decliningJoinsNothingAndASecondJoinIsRefused() {
        logIn("13800000001");
        openDiscount(0);
        joinPrompt().findViewById(R.id.btn_cancel).performClick(); // 再考虑下
        assertTrue(store.list("earnests").isEmpty());

        openDiscount(0);
        joinPrompt().findViewById(R.id.btn_ok).performClick();
        waitForToast("参加成功");
        openDiscount(0);
        joinPrompt().findViewById(R.id.btn_ok).performClick();
        waitForToast("您已参加过该活动");
        assertEquals(1, store.list("earnests").size());
    }

    @Test
    public void detailWithoutItsDiscountClosesAndOffersNothing() {
        EarnestDiscountsActivity detail = launch(EarnestDiscountsActivity.class);
        assertEquals("参数错误", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
        assertNull(joinPrompt());
    }
}
