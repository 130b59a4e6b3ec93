/*
 * Shows the user's credit summary and routes to the credit sub-screens. Once the views are bound,
 * it requests the credit info under request code 101. handleResponse parses the JSON reply and
 * writes three amounts, each rounded to two decimals, into text views. The four row layouts open
 * the history screen, the overdue screen and two detail screens. The detail screens receive the
 * amount currently shown in the matching text view, so they depend on the reply having filled it.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditInfoBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class MainCreditActivity extends BaseActivity {
    private LinearLayout historyLayout;
    private LinearLayout overdueLayout;
    private LinearLayout nowMoneyLayout;
    private LinearLayout nextMonthLayout;
    private TextView nowMoneyText;
    private TextView totalMoneyText;
    private TextView nextMonthRepayText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_credit;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("豆米信用");
        // The ids llayout2 to llayout5 are bound to the history, overdue, this-month and
        // next-month rows in that order. initViews attaches listeners to these fields, so they
        // must be bound before initViews runs.
        historyLayout = findViewById(R.id.llayout2);
        overdueLayout = findViewById(R.id.llayout3);
        nowMoneyLayout = findViewById(R.id.llayout4);
        nextMonthLayout = findViewById(R.id.llayout5);
        nowMoneyText = findViewById(R.id.tvNowMoney);
        totalMoneyText = findViewById(R.id.tvTotalMoney);
        nextMonthRepayText = findViewById(R.id.tvNextMonthRepay);
        loadCreditInfo();
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    private void loadCreditInfo() {
        RequestManager.getInstance().fetchCreditInfo(this, 101);
    }

    @Override
    public void initViews() {
        super.initViews();
        historyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(HistoryListActivity.class);
            }
        });
        overdueLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(OverdueListActivity.class);
            }
        });
        nowMoneyLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(MainCreditActivity.this, CreditDetailActivity.class);
                // The type extra is 0 for this month's amount and 1 for next month's. The text is
                // sent as shown, so a tap before the reply arrives passes the layout's initial
                // text.
                intent.putExtra("type", 0);
                intent.putExtra("totalMoney", nowMoneyText.getText().toString());
                startActivity(intent);
            }
        });
        nextMonthLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(MainCreditActivity.this, CreditDetailActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("totalMoney", nextMonthRepayText.getText().toString());
                startActivity(intent);
            }
        });
    }

    @Override
    public Object handleResponse(String ret, int requestCode) {
        // 101 must match the code used in loadCreditInfo.
        if (requestCode == 101) {
            Gson gson = new Gson();
            Type t = new TypeToken<HttpResult<CreditInfoBean>>() {
            }.getType();
            HttpResult<CreditInfoBean> data = gson.fromJson(ret, t);
            // Rounding half up at scale 2 turns 1234.565 into "1234.57" and 80 into "80.00". The
            // parse expects the data object and all three amounts to be present in the reply.
            nextMonthRepayText.setText(data.getData().getNextMonthMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            totalMoneyText.setText(data.getData().getPriceLimit().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            nowMoneyText.setText(data.getData().getNowMonthMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        }
        return null;
    }
}
