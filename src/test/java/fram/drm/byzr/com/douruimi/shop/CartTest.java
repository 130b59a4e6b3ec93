/*
 * Exercises the cart tab of the main screen. openCart logs in, switches to the third fragment and
 * waits until the two seeded lines are listed; the tests then act on rows through their views. One
 * test checks that checkout needs a ticked item and that an off-shelf line can't be ticked. It
 * also checks that the total follows the amounts, that an amount stays at least 1, and then checks
 * out. The other test deletes a line in edit mode.
 */
package fram.drm.byzr.com.douruimi.shop;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ConfirmOrderActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * C5 the cart tab: load, tick items or all and see the settled total, change amounts (at least
 * 1), off-shelf items refused, edit and delete, check out. The seed's cart of user 1 holds 2 x
 * goods 1 (49.90) and goods 5, which is off the shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends ShopTestSupport {

    private MainActivity main;
    private BaseFragment cart;
    private RecyclerView list;

    private void openCart() {
        logInWithInfo("13800000001");
        main = launch(MainActivity.class);
        click(main, R.id.lyShoppingCart);
        // Fragment index 2 is the cart tab that the lyShoppingCart click brings up. The fields are
        // set here because both tests use them.
        cart = main.fragments.get(2);
        list = cart.rootView.findViewById(R.id.recyclerViewShoppingCart);
        // The two lines are goods 1 and the off-shelf goods 5.
        waitUntil("cart", () -> list.getAdapter().getItemCount() == 2);
    }

    /**
     * Reads the settled total shown at the foot of the cart, such as "￥99.80".
     */
    private String total() {
        return text(cart.rootView, R.id.tvTotalMoney);
    }

    /** The "-" (0) or "+" (2) button of a row's amount stepper. */
    private void step(int row, int button) {
        ((ViewGroup) row(list, row).findViewById(R.id.amountView)).getChildAt(button).performClick();
    }

    @Test
    public void cartTicksChangesAmountsAndChecksOut() {
        openCart();
        // With nothing ticked, checkout only shows a toast.
        cart.rootView.findViewById(R.id.tvCommit).performClick();
        waitForToast("请先选择需要购买的商品！");

        // Row 1 is goods 5. Tapping its box shows a toast, and the box is left unticked.
        CheckBox offShelf = row(list, 1).findViewById(R.id.checkBox);
        offShelf.performClick();
        waitForToast("此商品已经下架，没办法购买");
        assertFalse(offShelf.isChecked());

        // Select all ticks only goods 1, so the total is 2 x 49.90 = 99.80.
        cart.rootView.findViewById(R.id.checkBoxSelectShop).performClick();
        waitUntil("total of the ticked goods", () -> total().equals("￥99.80"));
        assertFalse("select all leaves the off-shelf item out", ((CheckBox) row(list, 1).findViewById(R.id.checkBox)).isChecked());

        // Button 2 is "+" on row 0, giving 3 x 49.90 = 149.70, and the stored line for user 1 and
        // goods 1 goes to 3.
        step(0, 2);
        waitUntil("new total", () -> total().equals("￥149.70"));
        assertEquals(3L, ((Number) cartLine(1, 1).get("amount")).longValue());
        // Two taps on "-" bring the amount to 1, or 49.90. A third is refused with a toast, and
        // the stored amount stays 1.
        step(0, 0);
        step(0, 0);
        waitUntil("amount 1", () -> total().equals("￥49.90"));
        step(0, 0);
        waitForToast("不可以选择 0，最少为 1");
        assertEquals(1L, ((Number) cartLine(1, 1).get("amount")).longValue());

        // Checkout passes the ticked line as JSON under "data", with a numeric id and amount. The
        // order screen then counts 1 item.
        cart.rootView.findViewById(R.id.tvCommit).performClick();
        ConfirmOrderActivity confirm = follow(main, ConfirmOrderActivity.class);
        assertTrue(confirm.getIntent().getStringExtra("data").matches("\\[\\{\"id\":1,.*\"amount\":1,.*\\}\\]"));
        waitUntil("order detail", () -> text(confirm, R.id.tvTotalGoodsNumber).equals("共1件"));
    }

    @Test
    public void editModeDeletesAfterConfirming() {
        openCart();
        TextView edit = cart.rootView.findViewById(R.id.layout_top_tittle_right_txt);
        // The delete icons stay hidden until edit mode. The edit text switches to 取消 and later
        // back to 编辑.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.ivDeleteGoods).getVisibility());
        edit.performClick();
        assertEquals("取消", edit.getText().toString());
        row(list, 1).findViewById(R.id.ivDeleteGoods).performClick();
        // Confirming the dialog removes goods 5's line from both the list and the store.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForToast("删除成功");
        waitUntil("one line left", () -> list.getAdapter().getItemCount() == 1);
        assertNull(cartLine(1, 5));
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
    }
}
