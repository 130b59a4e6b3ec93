/*
 * Covers the order confirmation screen and the screens it opens for coupons, goods, invoice and
 * pay. open starts the screen with a goods JSON and waits for a pay price. Each later step changes
 * one input and waits for the recalculated amount. The main test walks through delivery, coupon,
 * per-item discount, invoice and beans to a submitted order, then checks the stored order, coupon,
 * beans, stock and cart. The other tests check the invoice number check, the earnest cap and the
 * fixed earnest, and the refusals for a user with no address or beans.
 */
package fram.drm.byzr.com.douruimi.shop;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ConfirmOrderActivity;
import fram.drm.byzr.com.douruimi.activity.CouponChooseActivity;
import fram.drm.byzr.com.douruimi.activity.GoodsListActivity;
import fram.drm.byzr.com.douruimi.activity.InvoiceActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayGoodsMethodChooseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * C6 confirm an order (settlement with coupons, per-item discounts, earnest and beans; address,
 * delivery and invoice; submit opens the pay screen) and C7 choose coupons. User 1 has a default
 * address, 50 normal beans (0.10 each) and the held coupons 满50减10, 九折券 and 赠料券.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderTest extends ShopTestSupport {

    /** The screen as buy-now and the cart start it: the goods JSON under "data". */
    private ConfirmOrderActivity open(String goodsJson) {
        ConfirmOrderActivity confirm = launch(ConfirmOrderActivity.class, new Intent().putExtra("data", goodsJson));
        // The ￥ sign in the pay price is taken as the sign that the settlement has been shown.
        waitUntil("settlement", () -> text(confirm, R.id.tvPayPrice).startsWith("￥"));
        return confirm;
    }

    private void waitForPay(ConfirmOrderActivity confirm, String pay) {
        // The wait tests for equality rather than any change, so it also sits out a recalculation
        // still in flight.
        waitUntil("pay " + pay, () -> text(confirm, R.id.tvPayPrice).equals(pay));
    }

    private void chooseDelivery(ConfirmOrderActivity confirm) {
        click(confirm, R.id.rlSendMethod);
        // Entry 0 of the delivery dialog is express delivery.
        pickInDialog(R.id.lv_time_select, 0);
        assertEquals("快递配送", text(confirm, R.id.tvSendType));
    }

    @Test
    public void confirmWithCouponDiscountInvoiceAndBeansOpensPay() {
        logInWithInfo("13800000001");
        // 2 x 49.90 = 99.80 reaches the 99 mark, so the delivery fee shows 0.00.
        ConfirmOrderActivity confirm = open("[{\"id\":\"1\",\"amount\":\"2\"}]");
        assertEquals("共2件", text(confirm, R.id.tvTotalGoodsNumber));
        assertEquals("张三  13800000001", text(confirm, R.id.tvNameAndPhone));
        assertEquals("￥99.80", text(confirm, R.id.tvNeedPay));
        assertEquals("free delivery from 99", "￥0.00", text(confirm, R.id.tvExpressPrice));
        assertEquals("no earnest", View.GONE, confirm.findViewById(R.id.lyPrepaid).getVisibility());

        // Submit is refused until a delivery method is chosen.
        click(confirm, R.id.tvCommitBtn);
        waitForToast("请选择配送方式");
        chooseDelivery(confirm);

        click(confirm, R.id.rlGoodsCoupon);
        CouponChooseActivity coupons = follow(confirm, CouponChooseActivity.class);
        RecyclerView couponList = coupons.findViewById(R.id.recyclerViewChooseCoupon);
        waitUntil("held coupons", () -> couponList.getAdapter() != null);
        // These are the three held coupons; row 0 is worth 10.00.
        assertEquals(3, couponList.getAdapter().getItemCount());
        assertEquals("￥10.00", text(row(couponList, 0), R.id.tvTop));
        row(couponList, 0).findViewById(R.id.checkBox).performClick();
        // the ticked row reused for an unticked coupon, then back: the pick stays
        RecyclerView.ViewHolder reused = couponList.findViewHolderForAdapterPosition(0);
        // Binding position 1 into the ticked holder and then position 0 again checks that the tick
        // follows the coupon rather than the reused view.
        couponList.getAdapter().onBindViewHolder(reused, 1);
        couponList.getAdapter().onBindViewHolder(reused, 0);
        assertTrue(((CheckBox) reused.itemView.findViewById(R.id.checkBox)).isChecked());
        // The title's right text confirms the pick, giving 99.80 - 10.00 = 89.80.
        click(coupons, R.id.layout_top_tittle_right_txt);
        returnResult(confirm, coupons);
        waitForPay(confirm, "￥89.80");
        assertEquals("￥-10.00", text(confirm, R.id.tvReducePrice));

        click(confirm, R.id.tvTotalGoodsNumber);
        GoodsListActivity goodsList = follow(confirm, GoodsListActivity.class);
        // This is the gift-choice list inside goods row 0; choice 1 is a per-item discount.
        RecyclerView choices = row((RecyclerView) goodsList.findViewById(R.id.recyclerViewGoodsList), 0).findViewById(R.id.recyclerViewGoodsGiftChoose);
        row(choices, 1).findViewById(R.id.tvName).performClick();
        // a row drawn afresh for the goods shows the discount it keeps
        RecyclerView goodsRows = goodsList.findViewById(R.id.recyclerViewGoodsList);
        // A holder created and bound outside the list still shows the chosen discount's name, so
        // the choice is kept with the goods data.
        RecyclerView.ViewHolder redrawn = goodsRows.getAdapter().onCreateViewHolder(goodsRows, 0);
        goodsRows.getAdapter().onBindViewHolder(redrawn, 0);
        assertEquals(text(row(choices, 1), R.id.tvName), text(redrawn.itemView, R.id.tvFreePayDes));
        click(goodsList, R.id.Layout_top_left_check_RL);
        returnResult(confirm, goodsList);
        // The discount takes another 5.00 off: 89.80 - 5.00 = 84.80, and the total reduction is
        // 15.00.
        waitForPay(confirm, "￥84.80");
        assertEquals("￥-15.00", text(confirm, R.id.tvReducePrice));

        click(confirm, R.id.rlInvoiceType);
        InvoiceActivity invoice = follow(confirm, InvoiceActivity.class);
        // The user turns the invoice on and picks company. A 17-character taxpayer number is
        // refused with the 15-character toast, and the 15-character number below is accepted.
        click(invoice, R.id.tvUseInvoice);
        click(invoice, R.id.tvCompany);
        type(invoice, R.id.etCompany, "豆瑞米商贸有限公司");
        type(invoice, R.id.etInvoiceNumber, "91330100MA2AB1234");
        click(invoice, R.id.btnSubmit);
        waitForToast("正确纳税人识别号应该为15位");
        type(invoice, R.id.etInvoiceNumber, "91330100MA2AB12");
        click(invoice, R.id.btnSubmit);
        returnResult(confirm, invoice);
        assertEquals("豆瑞米商贸有限公司", text(confirm, R.id.tvInvoiceInfo));

        // Child 1 of the bean stepper is its text field. 20 beans at 0.10 each take 2.00 off, so
        // 84.80 - 2.00 = 82.80.
        EditText beans = (EditText) ((ViewGroup) confirm.findViewById(R.id.amountViewConfirmOrder)).getChildAt(1);
        beans.setText("20");
        waitForPay(confirm, "￥82.80");

        click(confirm, R.id.tvCommitBtn);
        // The pay screen only opens once the submit has been handled, so the test waits for it.
        waitUntil("pay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = shadowOf(confirm).getNextStartedActivity();
        assertEquals(PayGoodsMethodChooseActivity.class.getName(), pay.getComponent().getClassName());
        // The orderId extra is the stored order's orderNo.
        Map<String, Object> order = store.find("orders", "orderNo", pay.getStringExtra("orderId"));
        assertEquals("82.80", pay.getStringExtra("price"));
        assertEquals(1L, ((Number) order.get("userId")).longValue());
        assertEquals(0L, ((Number) order.get("state")).longValue());
        assertEquals("82.80", order.get("realpayPrice"));
        assertEquals(2, ((Number) ((List<Map<String, Object>>) order.get("goods")).get(0).get("amount")).intValue());
        assertEquals("豆瑞米商贸有限公司", ((Map<?, ?>) order.get("invoice")).get("invoiceName"));
        // Coupon 1 is now status 1, and 50 - 20 = 30 beans remain, stored as the text "30.0".
        // Stock reads 98 after ordering 2.
        assertEquals(1L, ((Number) store.find("userCoupons", "id", 1).get("status")).longValue());
        assertEquals("30.0", store.find("users", "id", 1).get("normalBean"));
        assertEquals(98L, ((Number) store.find("goods", "id", 1).get("stock")).longValue());
        assertEquals("ordered goods leave the cart", null, cartLine(1, 1));

        // A second submit on the same screen asks before ordering again.
        click(confirm, R.id.tvCommitBtn);
        assertEquals("您刚才成功下单过了，需要再次下单吗？", latestDialogText());
    }

    @Test
    public void invoiceTurnedOffAndOnAgainChecksTheShownType() {
        // Launched alone with invoiceType "0". The invoice is turned on, set to company, turned
        // off and on again, and submitted with a name but no number. It is refused with the
        // taxpayer-number toast, and the screen stays open.
        InvoiceActivity invoice = launch(InvoiceActivity.class, new Intent().putExtra("invoiceType", "0"));
        click(invoice, R.id.tvUseInvoice);
        click(invoice, R.id.tvCompany);
        click(invoice, R.id.tvNoInvoice);
        click(invoice, R.id.tvUseInvoice);
        type(invoice, R.id.etCompany, "豆瑞米商贸有限公司");
        click(invoice, R.id.btnSubmit);
        waitForToast("如果要开具发票，请填写正确的纳税人识别号");
        assertFalse(invoice.isFinishing());
    }

    /** The earnest of a deposit offer the user joined, as HomeApi's join stores it. */
    private void joinDeposit(long depositId) {
        Map<String, Object> earnest = new LinkedHashMap<>();
        // Each earnest takes the next id of the earnests list and links member 1 to the deposit
        // offer.
        earnest.put("id", store.nextId("earnests"));
        earnest.put("memberId", 1L);
        earnest.put("depositId", depositId);
        store.list("earnests").add(earnest);
    }

    @Test
    public void earnestIsCappedAndAFixedEarnestIsChosenOnOrOff() {
        logInWithInfo("13800000001");
        // Offers 1 and 2 give earnest for goods 1 (rice) and goods 2 (oil).
        joinDeposit(1);
        joinDeposit(2);
        ConfirmOrderActivity rice = open("[{\"id\":\"1\",\"amount\":\"1\"}]");
        // A single goods 1 is below 99, so delivery is added: 49.90 + 10.00 = 59.90.
        assertEquals("49.90 and 10.00 delivery", "￥59.90", text(rice, R.id.tvPayPrice));
        assertEquals("可使用定金10.00元\n可使用赠送金额20.00元", text(rice, R.id.tvOrderMoneyCash));
        EditText earnest = (EditText) ((ViewGroup) rice.findViewById(R.id.amountViewOrderPayCoupon)).getChildAt(1);
        // 12 is more than the 10.00 earnest, so a toast shows the cap. 30.00 comes off, 10.00
        // earnest plus 20.00 gift, giving 59.90 - 30.00 = 29.90.
        earnest.setText("12");
        waitForToast("定金金额过大，最多只能使用10元");
        waitForPay(rice, "￥29.90");
        assertTrue(text(rice, R.id.tvOrderMoneyCashDetail).startsWith("当前使用金额为：\n30.00"));

        ConfirmOrderActivity oil = open("[{\"id\":\"2\",\"amount\":\"1\"}]");
        assertEquals("￥99.00", text(oil, R.id.tvPayPrice));
        // For oil the earnest is a fixed 50.00. Entry 0 of the dialog applies it, giving 99.00 -
        // 50.00 = 49.00, and entry 1 removes it again.
        click(oil, R.id.tvUseBookCash);
        pickInDialog(R.id.lv_time_select, 0);
        waitForPay(oil, "￥49.00");
        assertEquals("使用订金：50.00", text(oil, R.id.tvOrderMoneyCash));
        pastDebounce(); // the earnest row drops a second tap within a second
        click(oil, R.id.tvUseBookCash);
        pickInDialog(R.id.lv_time_select, 1);
        waitForPay(oil, "￥99.00");
    }

    @Test
    public void missingAddressAndBeansAreRefused() {
        // User 2 has no address, so the settings hint shows and submit is refused.
        logInWithInfo("13800000002");
        ConfirmOrderActivity noAddress = open("[{\"id\":\"1\",\"amount\":\"1\"}]");
        assertEquals(View.VISIBLE, noAddress.findViewById(R.id.tvAddressSetting).getVisibility());
        click(noAddress, R.id.tvCommitBtn);
        waitForToast("请选择收货地址");
        ((ViewGroup) noAddress.findViewById(R.id.amountViewConfirmOrder)).getChildAt(2).performClick();
        // The bean stepper's "+" is child 2; tapping it is refused because user 2 has no beans.
        waitForToast("没有普豆可用");
    }
}
