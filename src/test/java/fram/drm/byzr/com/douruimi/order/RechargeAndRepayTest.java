/*
 * Covers the recharge cashier and the credit-bill cashier against the seeded store. Recharge
 * starts on the wallet recharge screen, which checks the typed amount before following to its
 * cashier. Repayment opens the bill cashier directly, passing the bill ids joined by "-" and the
 * total due, both as strings. Of the repayment paths, only rlDib changes stored data: it marks the
 * bills as state 1, takes the amount due from banlance and gives the principal back to creditline.
 * The offline and WeChat paths leave the bills at state 0.
 */
package fram.drm.byzr.com.douruimi.order;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ContactCustomerServiceActivity;
import fram.drm.byzr.com.douruimi.activity.OrderPayResultActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayChargeMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayCreditMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyRechargeActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * D6 recharge (WeChat prepay data only) and D7 repaying credit bills (pocket, offline, WeChat).
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeAndRepayTest extends OrderTestSupport {

    /**
     * String.valueOf lets stored numbers and strings both parse; the checks below use compareTo,
     * so differing scales still match.
     */
    private static BigDecimal money(Object value) {
        return new BigDecimal(String.valueOf(value));
    }

    private Map<String, Object> bill(long id) {
        return store.find("creditBills", "id", id);
    }

    /** The cashier as CreditDetailActivity starts it for bills 1 and 2 (ids joined by "-"). */
    private PayCreditMethodChooseActivity openRepay(String ids, String total) {
        // Both extras are strings, for example "1-2" and a total with two decimals.
        return launch(PayCreditMethodChooseActivity.class, new Intent().putExtra("selectId", ids).putExtra("selectTotalMoney", total));
    }

    @Test
    public void rechargeChecksTheAmountAndAsksWeChatForPrepayData() {
        logInWithInfo(USER);
        // Kept as the raw stored object, so the final check proves the value is unchanged, not
        // merely numerically equal.
        Object balance = user(USER).get("banlance");
        PocketMoneyRechargeActivity recharge = launch(PocketMoneyRechargeActivity.class);
        // Checks run in order: empty input toasts 请输入金额, and a zero such as 0.00 toasts its own
        // message; neither leaves the screen.
        click(recharge, R.id.btnCharge);
        waitForToast("请输入金额");
        type(recharge, R.id.etChargeMoney, "0.00");
        pastDebounce();
        click(recharge, R.id.btnCharge);
        waitForToast("输入金额为0！");
        // 50.5 passes and is shown as typed with one decimal on the cashier, while the prepay row
        // stores it as 50.50.
        type(recharge, R.id.etChargeMoney, "50.5");
        pastDebounce();
        click(recharge, R.id.btnCharge);
        PayChargeMethodChooseActivity cashier = follow(recharge, PayChargeMethodChooseActivity.class);
        assertEquals("充值金额：￥50.5", text(cashier, R.id.tvNeedPayTop));

        click(cashier, R.id.btnPay);
        waitForToast("请选择一种支付方式");
        click(cashier, R.id.rlWeiXinPay);
        assertEquals("微信支付：￥50.5", text(cashier, R.id.btnPay));
        pastDebounce();
        click(cashier, R.id.btnPay);
        // The prepay row is tagged recharge, and the balance stays as it was because no payment
        // completes.
        waitUntil("prepay", () -> !store.list("wechatPrepays").isEmpty());
        Map<String, Object> prepay = store.list("wechatPrepays").get(0);
        assertEquals("recharge", prepay.get("kind"));
        assertEquals("50.50", prepay.get("amount"));
        assertEquals(balance, user(USER).get("banlance"));
    }

    @Test
    public void repayBillsFromThePocketBalance() {
        logInWithInfo(USER);
        BigDecimal balance = money(user(USER).get("banlance"));
        BigDecimal line = money(user(USER).get("creditline"));
        // Due is principal plus interest for both bills; if bill 1 came to 101.50 and bill 2 to
        // 101.00, the cashier would get 202.50.
        BigDecimal due = money(bill(1).get("money")).add(money(bill(1).get("interest")))
                .add(money(bill(2).get("money"))).add(money(bill(2).get("interest")));
        // Repayment rows before paying, so exactly one new row per bill can be checked.
        int repayments = store.list("creditRepayments").size();
        // setScale(2) without a rounding mode throws if rounding is needed, so this relies on the
        // sum having at most two decimals; the same string is expected on tvNeedPayTop.
        PayCreditMethodChooseActivity cashier = openRepay("1-2", due.setScale(2).toString());
        assertEquals(due.setScale(2).toString(), text(cashier, R.id.tvNeedPayTop));

        click(cashier, R.id.btnPay);
        waitForToast("请选择一种支付方式");
        click(cashier, R.id.rlDib);
        pastDebounce();
        click(cashier, R.id.btnPay);
        typePayPassword("123456");
        waitUntil("repaid", () -> cashier.isFinishing());
        assertEquals(OrderPayResultActivity.class.getName(), nextScreen(cashier));
        assertEquals(1L, ((Number) bill(1).get("state")).longValue());
        assertEquals(1L, ((Number) bill(2).get("state")).longValue());
        // compareTo ignores scale, so 100.5 and 100.50 match; the balance drops by principal plus
        // interest.
        assertEquals(0, balance.subtract(due).compareTo(money(user(USER).get("banlance"))));
        BigDecimal principal = money(bill(1).get("money")).add(money(bill(2).get("money")));
        // The credit line rises by the principal only, not by the interest.
        assertEquals(0, line.add(principal).compareTo(money(user(USER).get("creditline"))));
        assertEquals(repayments + 2, store.list("creditRepayments").size());
    }

    @Test
    public void repayWithTooLittleBalanceOffersTheWallet() {
        // 10.00 is below the 101.50 passed for bill 1, so the password goes through but the
        // payment is refused with a dialog pointing to the wallet.
        user(USER).put("banlance", "10.00");
        logInWithInfo(USER);
        PayCreditMethodChooseActivity cashier = openRepay("1", "101.50");
        click(cashier, R.id.rlDib);
        click(cashier, R.id.btnPay);
        typePayPassword("123456");
        waitUntil("the refusal", () -> latestDialogText().equals("零钱余额不足"));
        tapInLatestDialog("确认");
        assertEquals(PocketMoneyActivity.class.getName(), nextScreen(cashier));
        assertEquals(0L, ((Number) bill(1).get("state")).longValue());
    }

    @Test
    public void offlineAndWeChatRepaymentsLeaveTheBillsUnpaid() {
        logInWithInfo(USER);
        PayCreditMethodChooseActivity cashier = openRepay("2", "101.00");
        // Offline here asks for confirmation and then the pay password, unlike the order pay
        // screen, and still leaves bill 2 unpaid.
        click(cashier, R.id.rlOffLine);
        assertEquals("使用线下汇款支付101.00", text(cashier, R.id.btnPay));
        click(cashier, R.id.btnPay);
        tapInLatestDialog("确认");
        typePayPassword("123456");
        waitForToast("申请线下支付成功，请联系客服汇款！");
        assertEquals(ContactCustomerServiceActivity.class.getName(), nextScreen(cashier));
        assertEquals(0L, ((Number) bill(2).get("state")).longValue());

        // A fresh cashier for the same bill, because the first one has moved on to customer
        // service.
        PayCreditMethodChooseActivity weChat = openRepay("2", "101.00");
        click(weChat, R.id.rlWeiXinPay);
        click(weChat, R.id.btnPay);
        waitUntil("prepay", () -> !store.list("wechatPrepays").isEmpty());
        List<Map<String, Object>> prepays = store.list("wechatPrepays");
        // get(0) is the first prepay in the store; it is tagged repayment and references the
        // selected id string "2", not an order number.
        assertEquals("repayment", prepays.get(0).get("kind"));
        assertEquals("2", prepays.get(0).get("ref"));
        assertEquals(0L, ((Number) bill(2).get("state")).longValue());
        assertTrue(!weChat.isFinishing());
    }
}
