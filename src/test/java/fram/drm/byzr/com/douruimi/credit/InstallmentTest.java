package fram.drm.byzr.com.douruimi.credit;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.credit.CreditPayMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayGoodsMethodChooseActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** F5: choosing the installments of a credit payment and handing them back to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class InstallmentTest extends CreditTestSupport {

    private static String plan(RecyclerView list, int i) {
        return text(row(list, i), R.id.tvBatch) + " " + text(row(list, i), R.id.tvDate) + " " + text(row(list, i), R.id.tvPayDetail);
    }

    private static String monthsAhead(int months) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }

    @Test
    public void planFollowsTheChosenBatchAndTypeAndGoesBackToThePayScreen() {
        logInWithInfo("13800000001");
        PayGoodsMethodChooseActivity pay = launch(PayGoodsMethodChooseActivity.class,
                new Intent().putExtra("price", "100.00").putExtra("orderId", "DRM0300"));
        click(pay, R.id.rlCreditPay);
        ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
        assertEquals(CreditPayMethodChooseActivity.class.getName(), started.intent.getComponent().getClassName());
        CreditPayMethodChooseActivity choose = Robolectric.buildActivity(CreditPayMethodChooseActivity.class, started.intent).setup().get();

        RecyclerView batches = choose.findViewById(R.id.creditPayBatch);
        RecyclerView types = choose.findViewById(R.id.creditPayMethod);
        RecyclerView plan = choose.findViewById(R.id.recyclerViewPayPlane);
        // first batch (3期) and first type (等额本金) are chosen at once: the principal in thirds, the rest last
        waitUntil("plan", () -> count(plan) == 3);
        assertEquals("第1期还款 " + monthsAhead(1) + " 包含 本金：33.33+ 利息：0.50", plan(plan, 0));
        assertEquals("第3期还款 " + monthsAhead(3) + " 包含 本金：33.34+ 利息：0.17", plan(plan, 2));

        assertEquals("6期", text(row(batches, 1), R.id.tvBase));
        row(batches, 1).findViewById(R.id.tvBase).performClick();
        waitUntil("6 months", () -> count(plan) == 6);
        row(types, 1).findViewById(R.id.tvBase).performClick();
        waitUntil("interest first", () -> plan(plan, 0).endsWith("本金：0.00+ 利息：0.50"));
        assertEquals("第6期还款 " + monthsAhead(6) + " 包含 本金：100.00+ 利息：0.50", plan(plan, 5));

        click(choose, R.id.btnSubmit);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent result = shadowOf(choose).getResultIntent();
        assertEquals("6", result.getStringExtra("payBatch"));
        assertEquals("2", result.getStringExtra("repaymentType"));

        // the pay screen goes on to the credit payment with them instead of asking for them again
        shadowOf(pay).receiveResult(started.intent, Activity.RESULT_OK, result);
        click(pay, R.id.btnPay);
        tapInLatestDialog("继续支付");
    }
}
