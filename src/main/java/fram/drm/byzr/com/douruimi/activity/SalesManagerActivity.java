/*
 * Shows a paged list of sales records filtered by a start and end date, along with the sum of the
 * loaded records' total counts. onFinished looks up the views, sets the default range and loads
 * page 1. initViews wires clicks and pull gestures and reads those same views, so it must run
 * after onFinished. Every load goes through loadSales using the shared pageNo and the two
 * millisecond strings. handleResponse either rebuilds or extends the adapter depending on pageNo.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.SalesManagerListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.SalesListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.view.CustomDatePicker;

import java.util.Calendar;

public class SalesManagerActivity extends BaseActivity {

    private String startTime, endTime;
    private ListView salesListView;
    private TextView totalCountView, startTimeView, endTimeView;
    private CustomDatePicker startDatePicker, endDatePicker;
    private SmartRefreshLayout refreshLayout;
    private SalesManagerListAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_manager;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("销售经理");
        refreshLayout = findViewById(R.id.smartRefreshLayout);
        salesListView = findViewById(R.id.lvSalesManager);
        totalCountView = findViewById(R.id.tvTotalCount);
        startTimeView = findViewById(R.id.tvTimeStart);
        endTimeView = findViewById(R.id.tvTimeEnd);

        // Start and end are kept as epoch-millisecond strings. The defaults span 1970 to 2200
        // (Calendar months are zero-based, so month 1 is February), so the first load is not
        // narrowed by date.
        Calendar calendar = Calendar.getInstance();
        calendar.set(1970, 1, 1);
        startTime = calendar.getTimeInMillis() + "";

        calendar.set(2200, 1, 1);
        endTime = calendar.getTimeInMillis() + "";

        // A newly picked bound changes the result set, so paging restarts at 1 and load-more is
        // re-enabled in case it was turned off after the last page of the old range.
        startDatePicker = DialogUtil.getInstance().createDatePicker(this, time -> {
            startTimeView.setText(CommonUtils.formatDate(time) + "～");
            startTime = time;
            pageNo = 1;
            refreshLayout.setEnableLoadMore(true);
            loadSales();
        });
        endDatePicker = DialogUtil.getInstance().createDatePicker(this, time -> {
            endTimeView.setText(CommonUtils.formatDate(time));
            endTime = time;
            pageNo = 1;
            refreshLayout.setEnableLoadMore(true);
            loadSales();
        });

        loadSales();
    }

    /**
     * Asks for page pageNo with 40 rows; the reply arrives in handleResponse under request code
     * 101.
     */
    private void loadSales() {
        RequestManager.getInstance().getSalesManagerList(this, 101, pageNo + "", "40", "",
                CommonUtils.formatDateTime(startTime), CommonUtils.formatDateTime(endTime));
    }

    @Override
    public void initViews() {
        super.initViews();
        startTimeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // startTime must hold a millisecond string or Long.parseLong throws; the picker
                // callbacks store their time value here.
                startDatePicker.show(CommonUtils.formatMinute(Long.parseLong(startTime)));
            }
        });

        endTimeView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                endDatePicker.show(CommonUtils.formatMinute(Long.parseLong(endTime)));
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is advanced before the request, and handleResponse reads it to decide
                // whether to append.
                pageNo = pageNo + 1;
                SalesManagerActivity.this.loadSales();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                SalesManagerActivity.this.refreshLayout.setEnableLoadMore(true);
                SalesManagerActivity.this.loadSales();
            }
        });
        salesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // The refresh or load-more indicator is stopped before parsing, for any request code.
        CommonUtils.finishRefresh(refreshLayout);
        if (requestCode == 101) {
            Gson gson = new Gson();
            HttpResult<PageModel<SalesListBean>> result = gson.fromJson(response, new TypeToken<HttpResult<PageModel<SalesListBean>>>() {
            }.getType());
            // Page 1 replaces the adapter, so rows from an earlier range or refresh are dropped;
            // later pages append to it.
            if (pageNo == 1) {
                adapter = new SalesManagerListAdapter(this, result.getData().getRecords());
                salesListView.setAdapter(adapter);
            } else {
                adapter.addSales(result.getData().getRecords());
            }
            // For example, with 3 pages, load-more is turned off once page 3 has arrived.
            if (pageNo >= result.getData().getPages()) {
                refreshLayout.setEnableLoadMore(false);
            }

            // The total sums only the rows loaded so far. After pages 1 and 2 of 40 rows each, it
            // covers those 80 records, not the whole range.
            int totalCount = 0;
            for (int i = 0; i < adapter.getCount(); i++) {
                totalCount += ((SalesListBean) adapter.getItem(i)).getTotalCount();
            }
            totalCountView.setText(totalCount + "");
        }
        return null;
    }

    @Override
    public void finishAndRemoveTask() {
        super.finishAndRemoveTask();
        // Stops any running indicator when the activity is closed this way.
        CommonUtils.finishRefresh(refreshLayout);
    }
}
