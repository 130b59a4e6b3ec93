/*
 * Shows one sales record passed as the serializable extra "data". A header holds its phone, name,
 * time range and bean totals, and below it is a paged list of its detail rows with pull-to-refresh
 * and load-more. onFinished sets up a one-column vertical grid, reads the extra, fills the header
 * and loads the first page. The inherited pageNo field drives paging: refresh resets it to 1 and
 * re-enables load-more, and load-more increments it. handleResponse shows page 1 in a new adapter,
 * appends later pages, and turns load-more off once pageNo reaches the page count.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.SalesDetailRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.SaleDetailListBean;
import fram.drm.byzr.com.douruimi.model.SalesListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

/**
 * @Describe 订单信息 -> 每份订单的具体信息
 */
public class SaleDetailActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private TextView phoneText;

    private TextView nameText;

    private TextView orderCountText;

    private TextView familyNameText;

    private TextView goldBeansText;

    private TextView boleBeansText;

    private TextView normalBeansText;

    private TextView timeText;

    private SalesListBean sales;

    private GridLayoutManager layoutManager;

    private SalesDetailRecyclerAdapter salesAdapter;

    @Override
    public void onFinished() {
        setTopBarTitle("订单信息");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewSaleDetail);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        phoneText = (TextView) findViewById(R.id.tvPhoneNumber);
        nameText = (TextView) findViewById(R.id.tvName);
        orderCountText = (TextView) findViewById(R.id.tvOrderCount);
        familyNameText = (TextView) findViewById(R.id.tvFamilyName);
        goldBeansText = (TextView) findViewById(R.id.tvGoldBeans);
        boleBeansText = (TextView) findViewById(R.id.tvBoleBeans);
        normalBeansText = (TextView) findViewById(R.id.tvNormalBeans);
        timeText = (TextView) findViewById(R.id.tvTime);
        // A span count of 1 makes the grid behave as a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Must run before loadDetails, which needs sales to build the request.
        readIntentData();
        loadDetails();
    }

    /**
     * Fills the header from sales and runs only when sales is non-null. substring(0, 1) takes the
     * name's first character, e.g. "张三" gives "张"; a null or empty name gives an empty avatar.
     */
    private void showSalesHeader() {
        phoneText.setText(sales.getPhone());
        nameText.setText(sales.getName());
        // Shows the range as the creation time, then "～", then the current time value from the
        // bean.
        timeText.setText(sales.getCreatTime() + "～" + sales.getNowTime());
        familyNameText.setText(sales.getName() == null || sales.getName().isEmpty() ? "" : sales.getName().substring(0, 1));
        // The number is wrapped in a font tag so it renders in #e55d1f in a larger size after the
        // label; a gold bean count of 120 shows the label followed by 120 in that colour.
        goldBeansText.setText(Html.fromHtml("金豆：<font color='#e55d1f'><big>" + sales.getGoldbeannum()
                + "<big></font>"));
        boleBeansText.setText(Html.fromHtml("伯乐金豆：<font color='#e55d1f'><big>" + sales.getGoldbeanblnum()
                + "<big></font>"));
        normalBeansText.setText(Html.fromHtml("普豆：<font color='#e55d1f'><big>" + sales.getFreezePublicBean()
                + "<big></font>"));
        orderCountText.setText(Html.fromHtml("订单总数：<font color='#e55d1f'><big>" + sales.getTotalCount()
                + "<big></font>"));
    }

    private void loadDetails() {
        // Without a sales record no request is made, so no loading indicator appears and the list
        // stays empty.
        if (sales == null) {
            return;
        }
        showLoading();
        // Page size is fixed at 10, and the record id goes as text; the current pageNo decides
        // which page is fetched.
        RequestManager.getInstance().getSaleDetailList(SaleDetailActivity.this, 101, pageNo, 10, sales.getId() + "");
    }

    @Override
    public void initViews() {
        super.initViews();

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // pageNo is advanced before the request, and handleResponse later compares this
                // value with the page count.
                pageNo++;
                loadDetails();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNo = 1;
                // Uses the activity field, not the shadowing parameter, to re-enable the load-more
                // that the last page disabled.
                SaleDetailActivity.this.refreshLayout.setEnableLoadMore(true);
                loadDetails();
            }
        });

    }

    private void readIntentData() {
        sales = (SalesListBean) getIntent().getSerializableExtra("data");
        if (sales == null) {
            ToastUtil.showShortToast("数据获取异常");
        } else {
            showSalesHeader();
        }
    }

    @Override
    public Object handleResponse(String result, int requestCode) {
        // The spinner and the refresh or load-more animation are stopped for every response,
        // before parsing.
        hideLoading();
        CommonUtils.finishRefresh(refreshLayout);
        switch (requestCode) {
            case 101: {
                HttpResult<PageModel<SaleDetailListBean>> data = new Gson().fromJson(result,
                        new TypeToken<HttpResult<PageModel<SaleDetailListBean>>>() {
                        }.getType());

                // Page 1, whether first load or refresh, replaces the adapter, which drops old
                // rows; later pages append to the existing adapter.
                if (pageNo == 1) {
                    salesAdapter = new SalesDetailRecyclerAdapter(this, data.getData().getRecords());
                    recyclerView.setAdapter(salesAdapter);
                } else {
                    salesAdapter.addDetails(data.getData().getRecords());
                }
                // For example, with 3 pages the load at pageNo 3 disables load-more; with 0 pages
                // even page 1 disables it.
                if (pageNo >= data.getData().getPages()) {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        }
        // Returns null for every request code.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sale_detail;
    }

}
