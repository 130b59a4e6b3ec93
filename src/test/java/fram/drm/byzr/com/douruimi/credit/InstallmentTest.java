/*
 * Checks the installment chooser for a 100.00 payment. It opens with the first batch and the first
 * type already chosen, and the plan list is rebuilt whenever either choice changes. Each plan row
 * is read as one string of period, due date and detail. Submitting returns the chosen batch and
 * type as the activity result.
 */
package fram.drm.byzr.com.douruimi.credit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.credit.CreditPayMethodChooseActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F5: choosing the installments of a credit payment (the pay screen hands them on: PayOrderTest). */
@RunWith(RobolectricTestRunner.class)
public class InstallmentTest extends CreditTestSupport {

    private String plan(RecyclerView list, int i) {
        // Joins the row's period, date and detail with single spaces, matching the expected
        // strings below.
        View row = rowNow(list, i);
        return text(row, R.id.tvBatch) + " " + text(row, R.id.tvDate) + " " + text(row, R.id.tvPayDetail);
    }

    private static String monthsAhead(int months) {
        Calendar day = Calendar.getInstance();
        // Calendar clamps to month end, so Jan 31 plus one month gives the last day of February;
        // the screen's dates are compared against this.
        day.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void planFollowsTheChosenBatchAndType() {
        logInWithInfo("13800000001");
        CreditPayMethodChooseActivity choose = launch(CreditPayMethodChooseActivity.class, new Intent().putExtra("payAmount", "100.00"));
        RecyclerView batches = choose.findViewById(R.id.creditPayBatch);
        RecyclerView types = choose.findViewById(R.id.creditPayMethod);
        RecyclerView plan = choose.findViewById(R.id.recyclerViewPayPlane);
        // first batch (3期) and first type (等额本金) are chosen at once: the principal in thirds, the rest last
        waitUntil("plan", () -> count(plan) == 3);
        // 100.00 / 3 gives 33.33 for the first two periods and 33.34 for the last. The interest
        // figures match 0.5% of the principal still owed: 100.00 gives 0.50 and 33.34 gives 0.17.
        assertEquals("第1期还款 " + monthsAhead(1) + " 包含 本金：33.33+ 利息：0.50", plan(plan, 0));
        assertEquals("第3期还款 " + monthsAhead(3) + " 包含 本金：33.34+ 利息：0.17", plan(plan, 2));

        assertEquals("6期", text(row(batches, 1), R.id.tvBase));
        row(batches, 1).findViewById(R.id.tvBase).performClick();
        waitUntil("6 months", () -> count(plan) == 6);
        row(types, 1).findViewById(R.id.tvBase).performClick();
        // Picking the second type rebuilds the plan, so the test waits for row 0 to change rather
        // than for the row count.
        waitUntil("interest first", () -> plan(plan, 0).endsWith("本金：0.00+ 利息：0.50"));
        // Interest first: every period pays 0.50 interest and no principal until the sixth, which
        // repays the full 100.00.
        assertEquals("第6期还款 " + monthsAhead(6) + " 包含 本金：100.00+ 利息：0.50", plan(plan, 5));

        click(choose, R.id.btnSubmit);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("6", result.getStringExtra("payBatch"));
        // The second batch row gives "6" and the second type row gives "2".
        assertEquals("2", result.getStringExtra("repaymentType"));
    }
}
