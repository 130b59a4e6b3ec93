/*
 * Drives the goods pay screen under Robolectric against the seeded store, one test per way to pay,
 * and checks both the screen and the stored rows afterwards. Each test logs a seeded user in and
 * opens the pay screen, either from the to-pay tab of the order list or directly through openPay.
 * It then picks an option, presses the pay button and, where asked, types the pay password. The
 * paths that settle an order finish the screen and move order 1001 to state 1. The offline,
 * WeChat, short-balance and no-password paths leave its state at 0. Balances, credit lines and
 * bill counts are read before paying so the change can be checked afterwards.
 */
package fram.drm.byzr.com.douruimi.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ContactCustomerServiceActivity;
import fram.drm.byzr.com.douruimi.activity.MyOrderActivity;
import fram.drm.byzr.com.douruimi.activity.OrderPayResultActivity;
import fram.drm.byzr.com.douruimi.activity.credit.CreditPayMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetPayPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayGoodsMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * D5: paying an order with the pocket balance or credit (pay password, or the offer to set one),
 * offline, or WeChat (prepay data only: the order stays unpaid).
 */
@RunWith(RobolectricTestRunner.class)
public class PayOrderTest extends OrderTestSupport {

    /**
     * Order number passed to the pay screen; the tests check order 1001 after paying it, so the
     * two refer to the same seeded order.
     */
    private static final String UNPAID = "DRM202401050001";

    /** The pay screen as ConfirmOrderActivity and the order list start it. */
    private PayGoodsMethodChooseActivity openPay(String price, String orderNo) {
        // Both extras are strings, and the screen echoes the price in its labels, so the tests
        // pass it with two decimals to match texts such as 使用零钱支付99.80.
        return launch(PayGoodsMethodChooseActivity.class, new Intent().putExtra("price", price).putExtra("orderId", orderNo));
    }

    /**
     * String.valueOf lets a stored Number or String parse alike; a stored "50.00" keeps its scale
     * of 2.
     */
    private static BigDecimal money(Object value) {
        return new BigDecimal(String.valueOf(value));
    }

    @Test
    public void payFromTheOrderListWithThePocketBalance() {
        logInWithInfo(USER);
        // Read before paying so the deduction can be checked as this balance minus 99.80.
        BigDecimal balance = money(user(USER).get("banlance"));
        // Launched with data 2, and the page for tab 2 (to pay) is then read for its list.
        MyOrderActivity orders = launch(MyOrderActivity.class, new Intent().putExtra("data", 2));
        RecyclerView toPay = orderPage(orders, 2).recyclerView;
        // The list fills asynchronously, so the row is only touched once the adapter reports at
        // least one item.
        waitForRows(toPay, 1);
        row(toPay, 0).findViewById(R.id.tvWaitingPay).performClick();
        PayGoodsMethodChooseActivity pay = follow(orders, PayGoodsMethodChooseActivity.class);
        assertEquals("99.80", text(pay, R.id.tvNeedPayTop));
        assertEquals("零钱可用现金(" + user(USER).get("banlance") + ")", text(pay, R.id.tvPocketMoney));

        // Pressing pay before any choice only toasts; nothing is charged.
        click(pay, R.id.btnPay);
        waitForToast("请选择一种支付方式");
        // Choosing two options at once turns the button into a warning text instead of an amount,
        // and pressing it only toasts.
        click(pay, R.id.rlDib);
        click(pay, R.id.rlWeiXinPay);
        assertEquals("只能选择一种支付方式", text(pay, R.id.btnPay));
        // Waits out the button's debounce so that the next click is not dropped as a repeat.
        pastDebounce();
        click(pay, R.id.btnPay);
        waitForToast("只能选择一种支付方式！");
        // A second click on WeChat deselects it, leaving rlDib as the single choice and the button
        // showing the amount.
        click(pay, R.id.rlWeiXinPay);
        assertEquals("使用零钱支付99.80", text(pay, R.id.btnPay));
        pastDebounce();
        click(pay, R.id.btnPay);
        typePayPassword("123456");
        // A completed payment finishes the screen, so the finishing flag marks the end of the
        // asynchronous call.
        waitUntil("paid", () -> pay.isFinishing());
        assertEquals(OrderPayResultActivity.class.getName(), nextScreen(pay));
        // assertEquals uses BigDecimal.equals, which also compares scale, so the stored balance
        // must come back with the same number of decimals as the start minus 99.80.
        assertEquals(balance.subtract(new BigDecimal("99.80")), money(user(USER).get("banlance")));
        Map<String, Object> order = order(1001);
        assertEquals(1L, ((Number) order.get("state")).longValue());
        assertEquals("零钱支付", order.get("payTypeName"));
        // The newest balance record is the last in the list, and it must show the debit with a
        // minus sign.
        List<Map<String, Object>> records = store.list("balanceRecords");
        assertEquals("-99.80", records.get(records.size() - 1).get("money"));
    }

    @Test
    public void pocketPayWithTooLittleBalanceOffersTheWallet() {
        // Set before login, so the session and the pay screen see 50.00, below the 99.80 price.
        user(USER).put("banlance", "50.00");
        logInWithInfo(USER);
        PayGoodsMethodChooseActivity pay = openPay("99.80", UNPAID);
        click(pay, R.id.rlDib);
        click(pay, R.id.btnPay);
        typePayPassword("123456");
        // The refusal comes after the password, as a dialog rather than a toast; confirming it
        // opens the wallet screen.
        waitUntil("the refusal", () -> latestDialogText().equals("零钱余额不足"));
        tapInLatestDialog("确认");
        assertEquals(PocketMoneyActivity.class.getName(), nextScreen(pay));
        // Nothing is deducted, and the order stays at state 0.
        assertEquals("50.00", user(USER).get("banlance"));
        assertEquals(0L, ((Number) order(1001).get("state")).longValue());
    }

    @Test
    public void creditPayTakesTheBatchAndRepaymentTypeFromTheChooser() {
        logInWithInfo(USER);
        BigDecimal line = money(user(USER).get("creditline"));
        // Bill count before paying, so the new bills can be picked out by position afterwards.
        int bills = store.list("creditBills").size();
        PayGoodsMethodChooseActivity pay = openPay("99.80", UNPAID);
        click(pay, R.id.rlCreditPay);
        // The request intent is kept so that results can be handed back to the pay screen later:
        // first a cancel, then the chosen plan.
        Intent request = shadowOf(pay).peekNextStartedActivityForResult().intent;
        CreditPayMethodChooseActivity chooser = followForResult(pay, CreditPayMethodChooseActivity.class);
        assertEquals("99.80", chooser.getIntent().getStringExtra("payAmount"));

        // backing out of the chooser leaves no batch: paying offers the chooser again
        shadowOf(pay).receiveResult(request, Activity.RESULT_CANCELED, null);
        // With no batch chosen, pay asks whether to go to the chooser instead of charging; 取消
        // dismisses the question.
        click(pay, R.id.btnPay);
        assertEquals("您还未选择期数和计息方式，是否跳转选择？", latestDialogText());
        tapInLatestDialog("取消");

        RecyclerView plan = chooser.findViewById(R.id.recyclerViewPayPlane);
        // The plan list must show three rows before submitting; the submitted result carries
        // payBatch 3, which yields three bills below.
        waitForRows(plan, 3);
        click(chooser, R.id.btnSubmit);
        Intent chosen = shadowOf(chooser).getResultIntent();
        assertEquals("3", chosen.getStringExtra("payBatch"));
        // Delivering RESULT_OK with the chooser's intent is what gives the pay screen its batch
        // and repayment type.
        shadowOf(pay).receiveResult(request, Activity.RESULT_OK, chosen);

        pastDebounce();
        click(pay, R.id.btnPay);
        // Credit payment warns first, and only 继续支付 goes on to the password.
        assertEquals("使用信用支付是不能退款的！", latestDialogText());
        tapInLatestDialog("继续支付");
        typePayPassword("123456");
        waitUntil("paid", () -> pay.isFinishing());
        assertEquals(line.subtract(new BigDecimal("99.80")), money(user(USER).get("creditline")));
        assertEquals(1L, ((Number) order(1001).get("state")).longValue());
        assertEquals("信用支付", order(1001).get("payTypeName"));
        List<Map<String, Object>> all = store.list("creditBills");
        assertEquals(bills + 3, all.size());
        BigDecimal principal = BigDecimal.ZERO;
        // The new bills are the last three in the list. Each one must name the paid order, and
        // their money fields must add up to exactly 99.80 at scale 2.
        for (Map<String, Object> bill : all.subList(bills, all.size())) {
            assertEquals(UNPAID, bill.get("orderNo"));
            principal = principal.add(money(bill.get("money")));
        }
        assertEquals(new BigDecimal("99.80"), principal);
    }

    @Test
    public void withoutAPayPasswordTheScreenOffersToSetOne() {
        // This seeded user has no pay password, so pressing pay asks to set one before any
        // password prompt; 确认 leads to the reset screen, and order 1007 stays unpaid.
        logInWithInfo(NO_PAY_PASSWORD_USER);
        PayGoodsMethodChooseActivity pay = openPay("99.00", "DRM202401100007");
        click(pay, R.id.rlDib);
        click(pay, R.id.btnPay);
        assertEquals("您还未设置支付密码,是否需要立刻设置?", latestDialogText());
        tapInLatestDialog("确认");
        assertEquals(ResetPayPasswordActivity.class.getName(), nextScreen(pay));
        assertEquals(0L, ((Number) order(1007).get("state")).longValue());
    }

    @Test
    public void offlineApplicationOpensCustomerServiceAndLeavesTheOrderUnpaid() {
        logInWithInfo(USER);
        PayGoodsMethodChooseActivity pay = openPay("99.80", UNPAID);
        // Offline needs a confirmation but no password here; it records 线下汇款 as the pay type yet
        // keeps state 0.
        click(pay, R.id.rlOffLine);
        click(pay, R.id.btnPay);
        tapInLatestDialog("确认");
        waitForToast("申请线下支付成功，请联系客服汇款！");
        assertEquals(ContactCustomerServiceActivity.class.getName(), nextScreen(pay));
        assertEquals(0L, ((Number) order(1001).get("state")).longValue());
        assertEquals("线下汇款", order(1001).get("payTypeName"));
    }

    @Test
    public void weChatPayGetsPrepayDataAndTheOrderStaysUnpaid() {
        logInWithInfo(USER);
        PayGoodsMethodChooseActivity pay = openPay("99.80", UNPAID);
        click(pay, R.id.rlWeiXinPay);
        assertEquals("微信支付99.80", text(pay, R.id.btnPay));
        click(pay, R.id.btnPay);
        // The prepay row appears once the request reaches the store; idle then lets the reply be
        // handled before the screen is checked.
        waitUntil("prepay", () -> !store.list("wechatPrepays").isEmpty());
        idle();
        Map<String, Object> prepay = store.list("wechatPrepays").get(0);
        assertEquals(UNPAID, prepay.get("ref"));
        assertEquals("99.80", prepay.get("amount"));
        assertEquals("NOTPAY", prepay.get("state"));
        assertEquals(0L, ((Number) order(1001).get("state")).longValue());
        // Nothing further happens on the screen: it stays open, starts no next screen, and the
        // balance is still positive.
        assertFalse(pay.isFinishing());
        assertNull(nextScreen(pay));
        assertTrue(money(user(USER).get("banlance")).signum() > 0);
    }
}
