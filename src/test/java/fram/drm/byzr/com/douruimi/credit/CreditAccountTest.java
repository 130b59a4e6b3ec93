/*
 * Covers the credit area reached from My Account: the summary sums, the bill list with its choice
 * of bills to repay, the repayment history and the overdue list. Each repay action is checked
 * through the intent it starts toward PayCreditMethodChooseActivity, through the selectId and
 * selectTotalMoney extras. The history test seeds twenty extra repayments to drive paging and
 * refresh.
 */
package fram.drm.byzr.com.douruimi.credit;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MyAccountActivity;
import fram.drm.byzr.com.douruimi.activity.credit.CreditDetailActivity;
import fram.drm.byzr.com.douruimi.activity.credit.HistoryListActivity;
import fram.drm.byzr.com.douruimi.activity.credit.MainCreditActivity;
import fram.drm.byzr.com.douruimi.activity.credit.OverdueListActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayCreditMethodChooseActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F4: the credit summary, the bills to repay, the history and the overdue list. */
@RunWith(RobolectricTestRunner.class)
public class CreditAccountTest extends CreditTestSupport {

    private MainCreditActivity openCredit() {
        logInWithInfo("13800000001");
        MyAccountActivity account = launch(MyAccountActivity.class);
        click(account, R.id.rlDouMiCredit);
        MainCreditActivity credit = follow(account, MainCreditActivity.class);
        // Opening is complete only when the current sum 303.00 is shown, so the later checks see
        // loaded data.
        waitUntil("credit info", () -> "303.00".equals(text(credit, R.id.tvNowMoney)));
        return credit;
    }

    /**
     * Takes the next started intent, requires that it targets the payment-method screen and
     * returns it so its extras can be checked.
     */
    private Intent repayScreen(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(PayCreditMethodChooseActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void summaryShowsTheSumsAndBillsAreChosenForRepayment() {
        MainCreditActivity credit = openCredit();
        assertEquals("301.50", text(credit, R.id.tvNextMonthRepay));
        assertEquals("5000.00", text(credit, R.id.tvTotalMoney));

        click(credit, R.id.llayout4);
        CreditDetailActivity detail = follow(credit, CreditDetailActivity.class);
        assertEquals("303.00", text(detail, R.id.totalMoney));
        ListView list = detail.findViewById(R.id.listView);
        // The bills load asynchronously; the wait lasts until both rows are present.
        waitUntil("bills", () -> count(list) == 2);
        assertEquals("2/3", text(row(list, 0), R.id.tvName));
        assertEquals("¥202.00", text(row(list, 1), R.id.tvMoney));

        click(detail, R.id.commit);
        // Committing with no bill chosen is refused.
        waitForToast("请选择需要还款的账单");

        ((CheckBox) row(list, 1).findViewById(R.id.checkBox)).performClick();
        // The label shows the chosen sum without decimals, "¥202", while the extra checked below
        // keeps two decimals, "202.00".
        assertEquals("去还款 (¥202)", ((Button) detail.findViewById(R.id.commit)).getText().toString());
        click(detail, R.id.commit);
        Intent repay = repayScreen(detail);
        // Only the second row is chosen, so the single id "4" and its amount are passed on.
        assertEquals("4", repay.getStringExtra("selectId"));
        assertEquals("202.00", repay.getStringExtra("selectTotalMoney"));

        click(detail, R.id.all_checkBox);
        click(detail, R.id.commit);
        repay = repayScreen(detail);
        // With all bills chosen, the ids are joined with "-" and the total is the full 303.00;
        // 303.00 minus 202.00 leaves 101.00 for the bill with id 2.
        assertEquals("2-4", repay.getStringExtra("selectId"));
        assertEquals("303.00", repay.getStringExtra("selectTotalMoney"));
    }

    @Test
    public void historyAndOverdueListsShowTheRecordsAndOverdueBillsOpenRepayment() {
        MainCreditActivity credit = openCredit();
        click(credit, R.id.llayout2);
        HistoryListActivity history = follow(credit, HistoryListActivity.class);
        ListView historyList = history.findViewById(R.id.listView);
        waitUntil("history", () -> count(historyList) == 1);
        assertEquals("¥50.25", text(row(historyList, 0), R.id.tvMoney));
        assertEquals("订单号:DRM0100", text(row(historyList, 0), R.id.tvName));
        // The expected date is formatted from the same instant in the default time zone, so the
        // check holds in any zone.
        assertEquals("借款时间" + new SimpleDateFormat("yyyy-MM-dd").format(1704067200000L), text(row(historyList, 0), R.id.tvDate));

        click(credit, R.id.llayout3);
        OverdueListActivity overdue = follow(credit, OverdueListActivity.class);
        ListView overdueList = overdue.findViewById(R.id.listView);
        waitUntil("overdue", () -> count(overdueList) == 1);
        // The expected due date is the 15th of the previous month, counted from the current date.
        Calendar due = Calendar.getInstance();
        due.set(Calendar.DATE, 1);
        due.add(Calendar.MONTH, -1);
        due.set(Calendar.DATE, 15);
        assertEquals("¥101.50", text(row(overdueList, 0), R.id.text1));
        assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(due.getTime()), text(row(overdueList, 0), R.id.text3));
        // The overdue day count depends on today's date, so only its shape is checked.
        assertTrue(text(row(overdueList, 0), R.id.text4).matches("逾期\\d+天"));

        overdueList.performItemClick(row(overdueList, 0), 0, 0);
        Intent repay = repayScreen(overdue);
        assertEquals("1", repay.getStringExtra("selectId"));
        assertEquals("101.50", repay.getStringExtra("selectTotalMoney"));

        // Marking bill 1 as repaid in the store makes the refreshed first page come back empty.
        store.find("creditBills", "id", 1).put("state", 1); // repaid meanwhile: the first page comes back empty
        assertTrue(((SmartRefreshLayout) overdue.findViewById(R.id.refreshLayout)).autoRefresh());
        // This waits on the ListView's own count, so the list must really empty rather than keep
        // the old row.
        waitUntil("the list itself emptied", () -> overdueList.getCount() == 0);
    }

    @Test
    public void historyLoadsPageByPageUntilTheLastAndRefreshStartsAgain() {
        // Twenty repayments for user 1, a day apart, with order numbers DRM200 to DRM219; with the
        // existing record the history holds 21 entries.
        for (int i = 0; i < 20; i++) {
            Map<String, Object> repayment = new LinkedHashMap<>();
            repayment.put("id", 100 + i);
            repayment.put("userId", 1);
            repayment.put("createTime", 1710000000000L + i * 86400000L);
            repayment.put("money", 10 + i);
            repayment.put("orderNo", "DRM" + (200 + i));
            store.list("creditRepayments").add(repayment);
        }
        MainCreditActivity credit = openCredit();
        click(credit, R.id.llayout2);
        HistoryListActivity history = follow(credit, HistoryListActivity.class);
        ListView list = history.findViewById(R.id.listView);
        SmartRefreshLayout refresh = history.findViewById(R.id.refreshLayout);
        waitUntil("page 1", () -> count(list) == 15);
        // The first page has 15 rows, and the newest record, DRM219, comes first.
        assertEquals("订单号:DRM219", text(row(list, 0), R.id.tvName));

        assertTrue(refresh.autoLoadMore());
        // Page two adds the remaining 6 rows, 15 + 6 = 21, ending with the oldest record, DRM0100.
        waitUntil("page 2", () -> count(list) == 21);
        assertEquals("订单号:DRM0100", text(row(list, 20), R.id.tvName));
        // After the last page, a further load-more is not started.
        assertFalse("no page 3", refresh.autoLoadMore());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(refresh.autoRefresh());
        // A refresh goes back to the first page of 15 rows, and the lines below show that loading
        // more is possible again.
        waitUntil("page 1 again", () -> count(list) == 15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue("more again", refresh.autoLoadMore());
    }
}
