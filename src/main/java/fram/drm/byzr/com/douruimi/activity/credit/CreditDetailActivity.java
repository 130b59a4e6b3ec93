/*
 * Lists repayment bills for the current month (type 0) or next month and lets the user pick bills
 * to pay. onFinished reads the extras, binds views, requests the bills with id 101 and wires the
 * listeners. handleResponse appends the results to creditDetails, which the adapter shares. Row
 * clicks reach onSelectionChanged through the adapter, and the select-all box reaches it directly.
 * updateSelection then rebuilds selectedTotal and selectedIds from each row's click flag. The
 * commit button sends the joined ids and the rounded total to PayCreditMethodChooseActivity.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.pay.PayCreditMethodChooseActivity;
import fram.drm.byzr.com.douruimi.adapter.CreditDetailAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditDetailBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.BigDecimalUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 账单明细
 */
public class CreditDetailActivity extends BaseActivity implements CreditDetailAdapter.SelectionListener {

    CheckBox selectAllCheckBox;
    ListView listView;

    TextView totalMoneyView;

    TextView dateView1;

    TextView dateView2;

    TextView titleView1;

    TextView titleView2;

    Button commitButton;

    private CreditDetailAdapter adapter;
    /**
     * Passed by reference to the adapter; responses only append to it, and nothing in this class
     * clears it.
     */
    List<CreditDetailBean> creditDetails = new ArrayList<>();

    /**
     * selectedTotal and selectedIds are recomputed only by updateSelection, so they reflect the
     * row flags as of the last onSelectionChanged call.
     */
    private BigDecimal selectedTotal = new BigDecimal(0);
    private List<Integer> selectedIds = new ArrayList<>();

    /**
     * The title switches only for 1, while showBillDates treats any value other than 0 as next
     * month.
     */
    private int type = 0;

    @Override
    public void onFinished() {
        Intent intent = getIntent();
        type = intent.getIntExtra("type",0);

        setTopBarTitle("当月账单明细");
        if(type == 1){
            setTopBarTitle("下月账单明细");
        }
        listView = (ListView) findViewById(R.id.listView);
        selectAllCheckBox = (CheckBox) findViewById(R.id.all_checkBox);
        commitButton = (Button) findViewById(R.id.commit);
        totalMoneyView = (TextView) findViewById(R.id.totalMoney);
        titleView1 = (TextView) findViewById(R.id.tvTitle1);
        dateView1 = (TextView) findViewById(R.id.tvDate1);
        titleView2 = (TextView) findViewById(R.id.tvTitle2);
        dateView2 = (TextView) findViewById(R.id.tvDate2);

        // The header total comes as text from the caller and is shown unchanged; it is not derived
        // from the loaded bills.
        totalMoneyView.setText(intent.getStringExtra("totalMoney"));

        // The request is asynchronous, so creditDetails is still empty when the listeners are
        // bound; they check its size.
        loadData();

        bindListeners();

        showBillDates();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credit_detail;
    }

    @SuppressLint("SimpleDateFormat")
    private void showBillDates() {

        // The month/day pattern shows the range without a year, such as first day through last day
        // of the month.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");
        String beginDateString, endDateString;
        if (type == 0)
        {
            titleView1.setText("当月账单明细");
            titleView2.setText("当月账单明细");

            Calendar billMonth = Calendar.getInstance();
            // Setting day 1 before getActualMaximum makes the end day the real length of that
            // month, from 28 to 31.
            billMonth.add(Calendar.MONTH, 0); //加0个月
            billMonth.set(Calendar.DATE, 1);//把日期设置为当月第一天
            billMonth.getTime();
            beginDateString = formatter.format(billMonth.getTime()); //本月第一天
            billMonth.set(Calendar.DATE, billMonth.getActualMaximum(Calendar.DATE));
            endDateString = formatter.format(billMonth.getTime());
        }
        else {
            titleView1.setText("下月账单明细");
            titleView2.setText("下月账单明细");

            Calendar billMonth = Calendar.getInstance();
            // add clamps the day: on day 31 before a 30-day month it lands on day 30, and the next
            // line then resets it to day 1.
            billMonth.add(Calendar.MONTH, 1); //加1个月
            billMonth.set(Calendar.DATE, 1);//把日期设置为当月第一天
            billMonth.getTime();
            beginDateString = formatter.format(billMonth.getTime()); //下月第一天
            billMonth.set(Calendar.DATE, billMonth.getActualMaximum(Calendar.DATE));
            endDateString = formatter.format(billMonth.getTime());
        }
        dateView1.setText(beginDateString + "-" + endDateString);
        dateView2.setText(beginDateString + "-" + endDateString);
    }

    private void loadData() {
        // 加载账单数据
        RequestManager.getInstance().getCreditDueList(this, 101, type);
    }

    private void bindListeners() {
        // Select-all copies its checked state onto every row's click flag, tells the adapter the
        // selected count, then recomputes totals through onSelectionChanged. Example: five rows
        // with the box checked give a count of five; unchecked gives zero. With no rows it forces
        // the box back off and shows a toast.
        selectAllCheckBox.setOnClickListener(v -> {
            if (creditDetails.size() > 0) {
                for (int i = 0; i < creditDetails.size(); i++) {
                    creditDetails.get(i).setClick(selectAllCheckBox.isChecked());
                }
                adapter.setDetails(creditDetails);
                int count = selectAllCheckBox.isChecked() ? creditDetails.size() : 0;
                adapter.setSelectedCount(count);
                onSelectionChanged(count);
            }
            else {
                selectAllCheckBox.setChecked(false);
                ToastUtil.showShortToast("当月暂无还款账单");
            }
        });

        commitButton.setOnClickListener(v -> {
            if (validateSelection()) {
                // Passing validateSelection means at least one row is clicked, because an empty
                // selection leaves selectedTotal equal to BigDecimal.ZERO. So joinedIds is never empty
                // when the trailing separator is cut. Example: ids 12 and 7 give "12-7-", then
                // "12-7".
                String joinedIds = "";
                for (int id :
                        selectedIds) {
                    joinedIds += id + "-";
                }
                joinedIds = joinedIds.substring(0, joinedIds.length() - 1);
                Intent intent = new Intent(CreditDetailActivity.this, PayCreditMethodChooseActivity.class);
                intent.putExtra("selectId",joinedIds);

                // The total is rounded half-up to two places before sending, so 10.005 becomes
                // "10.01"; the button text shows it unrounded.
                intent.putExtra("selectTotalMoney",  selectedTotal.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                startActivity(intent);
            }
        });
    }

    /**
     * An empty selection is detected from the running total, not selectedIds; a fresh new
     * BigDecimal(0) equals BigDecimal.ZERO.
     */
    private boolean validateSelection() {
        if (creditDetails.size() == 0) {
            ToastUtil.showShortToast("当月暂无还款账单");
            return false;
        }
        if (creditDetails.size() > 0 && selectedTotal.equals(BigDecimal.ZERO)) {
            ToastUtil.showShortToast("请选择需要还款的账单");
            return false;
        }

        return true;
    }

    @Override
    public void onSelectionChanged(int selectedCount) {
        selectAllCheckBox.setChecked(selectedCount == creditDetails.size());
        if (selectedCount > 0) {
            updateSelection(); // 计算选中条目金额总和
            // The text shows the currency sign followed by the unrounded running total.
            String commitButtonText = "去还款 (\u00A5" + selectedTotal + ")";
            commitButton.setText(commitButtonText);
        }
        else {
            updateSelection(); // 无选中条目时清空已选金额与账单
            commitButton.setText("选择需要还款账单");
        }
    }

    /**
     * Rebuilds both values from scratch on every call. Each clicked row contributes its money plus
     * interest, and ids are kept in list order, which the commit button later joins with "-".
     */
    private void updateSelection() {
        selectedTotal = new BigDecimal(0);
        selectedIds.clear();
        for (int i = 0; i < creditDetails.size(); i++) {
            if (creditDetails.get(i).isClick()) {
                selectedIds.add(creditDetails.get(i).getId());
                BigDecimal total = BigDecimalUtil.add(creditDetails.get(i).getMoney(), creditDetails.get(i).getInterest());
                selectedTotal = BigDecimalUtil.add(selectedTotal, total);
            }
        }
    }

    @Override
    public Object handleResponse(String jsonStr, int requestId) {
        // The requestId is not checked, since only request 101 is made. A null or empty data list
        // leaves the list and adapter unchanged.
        Gson gson = new Gson();
        HttpResult<List<CreditDetailBean>> result = gson.fromJson(jsonStr, new TypeToken<HttpResult<List<CreditDetailBean>>>() {
        }.getType());
        List<CreditDetailBean> details = result.getData();
        if (details != null && details.size() > 0) {
            creditDetails.addAll(details);
            if (adapter == null) {
                adapter = new CreditDetailAdapter(this, creditDetails, this);
                // If listView is not bound, the adapter is kept but not attached, so a later
                // response takes the setDetails branch.
                if (listView == null) return null;
                listView.setAdapter(adapter);
            } else {
                if (listView == null) return null;
                adapter.setDetails(creditDetails);
            }
        }
        return null;
    }
}
