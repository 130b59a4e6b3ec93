/*
 * Covers the wallet and withdrawing from it, all reached from the account screen as the logged-in
 * user. The balance shown comes from the user's stored "banlance" value and follows it after a
 * pull-to-refresh. The statement lists the stored records newest first. A withdrawal checks its
 * form, asks for the pay password, lowers the stored balance and adds a record that names the bank
 * and the card's last four digits.
 */
package fram.drm.byzr.com.douruimi.credit;

import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MyAccountActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketMoneyWithdrawActivity;
import fram.drm.byzr.com.douruimi.activity.pocket.PocketPayListActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** F1 wallet and statement, F2 withdrawal. */
@RunWith(RobolectricTestRunner.class)
public class WalletTest extends CreditTestSupport {

    private static final String PHONE = "13800000001";

    private PocketMoneyActivity openWallet() {
        logInWithInfo(PHONE);
        MyAccountActivity account = launch(MyAccountActivity.class);
        click(account, R.id.rlPocket);
        return follow(account, PocketMoneyActivity.class);
    }

    @Test
    public void walletShowsBalanceRefreshesItAndListsTheStatement() {
        PocketMoneyActivity wallet = openWallet();
        // The seeded balance for this user.
        assertEquals("1000.00", text(wallet, R.id.tvAmount));

        user(PHONE).put("banlance", "1234.50");
        ((SmartRefreshLayout) wallet.findViewById(R.id.smartRefreshLayout)).autoRefresh();
        waitUntil("new balance", () -> "1234.50".equals(text(wallet, R.id.tvAmount)));

        click(wallet, R.id.layout_top_tittle_right_txt);
        PocketPayListActivity statement = follow(wallet, PocketPayListActivity.class);
        ListView list = statement.findViewById(R.id.lvPocketDetail);
        // Two seeded records.
        waitUntil("statement", () -> count(list) == 2);
        // newest first
        assertEquals("￥-49.90", text(row(list, 0), R.id.tvAmount));
        assertEquals("名称：订单支付", text(row(list, 0), R.id.tvName));
        assertEquals("单号：DRM0001", text(row(list, 0), R.id.tvNumber));
        assertEquals("微信充值", text(row(list, 1), R.id.tvDes));
    }

    @Test
    public void withdrawChecksTheFormThenTakesTheAmountOff() {
        PocketMoneyActivity wallet = openWallet();
        click(wallet, R.id.rlWithdraw);
        PocketMoneyWithdrawActivity withdraw = follow(wallet, PocketMoneyWithdrawActivity.class);
        assertEquals("可以用余额：1000.00", text(withdraw, R.id.tvUseAble));

        click(withdraw, R.id.btnSubmit);
        // With an empty form, the first complaint is the missing bank name.
        waitForToast("请输入开户行名称");

        type(withdraw, R.id.etInputBank, "工商银行西湖支行");
        type(withdraw, R.id.etInputBankNumber, "6222021234567890");
        type(withdraw, R.id.etInputMoney, "0.00");
        pastDebounce();
        click(withdraw, R.id.btnSubmit);
        // An amount of 0.00 is refused even with the bank fields filled.
        waitForToast("输入金额为0！");

        type(withdraw, R.id.etInputMoney, "100.00");
        pastDebounce();
        click(withdraw, R.id.btnSubmit);
        // The pay password is entered before any deduction happens.
        typePayPassword("123456");
        // 1000.00 - 100.00 = 900.00, stored with two decimals as a string.
        waitUntil("withdrawn", () -> "900.00".equals(user(PHONE).get("banlance")));
        tapInLatestDialog("好的我知道了");
        assertTrue(withdraw.isFinishing());
        // The wallet still open behind the form updates to the new balance once the withdrawal
        // screen closes.
        waitUntil("wallet refreshed", () -> "900.00".equals(text(wallet, R.id.tvAmount)));
        List<Map<String, Object>> records = store.findAll("balanceRecords", "userId", 1);
        Map<String, Object> last = records.get(records.size() - 1);
        assertEquals("-100.00", last.get("money"));
        assertEquals("提现", last.get("name"));
        // The bank name plus the last four digits of 6222021234567890, that is 7890.
        assertEquals("工商银行西湖支行 尾号7890", last.get("describe"));
    }
}
