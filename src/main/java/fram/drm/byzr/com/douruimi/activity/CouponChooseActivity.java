/*
 * Lets the user pick coupons from a paged server list and returns the picks to the caller. Ids
 * already chosen arrive as a comma-separated "data" extra and are split once in readSelectedIds.
 * markSelected flags the matching coupons on every page as it arrives in handleResponse.
 * Pull-to-refresh and load-more change the inherited pageNo and call loadCoupons: page 1 builds a
 * new adapter, and later pages are appended to it. The top-right confirm button collects the
 * flagged coupons from the adapter, puts them in the result as JSON and closes the screen.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sylalio.frameworklib.dto.HttpResult;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.CouponListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.DiscountListBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择优惠券
 */
public class CouponChooseActivity extends BaseActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CouponListAdapter adapter;
    /** 传入的已选优惠券id, 以逗号分隔 */
    private String selectedIdsText;
    /**
     * Result of splitting selectedIdsText. It stays null when no ids were passed, which
     * markSelected treats as nothing to mark.
     */
    private String[] selectedIds;

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_choose;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("优惠券选择");

        setTopRightText("确认", new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent();
                List<DiscountListBean> selectList = new ArrayList<>();

                // No adapter exists until the first page has loaded, so pressing confirm before
                // then returns without setting a result or closing.
                if (adapter == null) return;

                List<DiscountListBean> list = adapter.getCoupons();
                for (DiscountListBean bean : list) {
                    if (bean.isSelected()) {
                        selectList.add(bean);
                    }
                }
                // The selected beans are serialized only when the adapter holds at least one
                // coupon. The caller reads the JSON array from the "data" extra.
                String data = "";
                if (list.size() > 0) {
                    data = new Gson().toJson(selectList);
                }

                intent.putExtra("data", data);
                CouponChooseActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        });

        // Ids are read before loadCoupons so that the first page's response can already mark them.
        readSelectedIds();

        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewChooseCoupon);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshChooseCoupon);
        layoutManager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loadCoupons();
    }

    private void readSelectedIds() {
        // Example: "12,35" becomes {"12", "35"}. A missing or empty extra leaves selectedIds null.
        selectedIdsText = getIntent().getStringExtra("data");
        if (!TextUtils.isEmpty(selectedIdsText)) {
            selectedIds = selectedIdsText.split(",");
        }
    }

    @Override
    public void initViews() {
        // Uses refreshLayout, so it depends on onFinished having already looked it up.
        super.initViews();

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNo += 1;
                loadCoupons();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh restarts from page 1, which makes handleResponse replace the adapter
                // rather than append to it.
                pageNo = 1;
                loadCoupons();
            }
        });
    }

    /**
     * 加载优惠券
     */
    private void loadCoupons() {
        // The 101 passed here is the action id that handleResponse switches on.
        RequestManager.getInstance().getCouponList(this, 101, pageNo, 0);
    }

    @Override
    public Object handleResponse(String json, int actionId) {
        // Stops the refresh or load-more animation before the response is examined, so it stops
        // even when the page turns out empty.
        CommonUtils.finishRefresh(refreshLayout);

        switch (actionId) {
            case 101:
                HttpResult<PageModel<DiscountListBean>> result = new Gson().fromJson(json, new TypeToken<HttpResult<PageModel<DiscountListBean>>>(){}.getType());
                PageModel<DiscountListBean> models = result.getData();
                List<DiscountListBean> list = models.getRecords();
                // A page without records leaves the current list and adapter as they are.
                if (list == null) {
                    return null;
                }

                // 标记已选中的优惠券
                list = markSelected(list, selectedIds);
                // Page 1 (the first load or a refresh) creates a fresh adapter over this page
                // alone. Any later page is appended to the existing adapter.
                if (pageNo == 1) {
                    adapter = new CouponListAdapter(this, list, 1);
                    recyclerView.setAdapter(adapter);
                } else {
                    adapter.addCoupons(list);
                }
                break;
        }

        return null;
    }

    /**
     * 将页面列表中已选中的项目做上标记
     * @param list 优惠券列表
     * @param selectedIds 已选择的优惠券, 数组
     * @return 列表
     */
    private List<DiscountListBean> markSelected(@NonNull List<DiscountListBean> list, String[] selectedIds) {
        // There is nothing to mark when the page is empty or no ids were passed in.
        if (list.size() == 0 || selectedIds == null || selectedIds.length == 0) {
            return list;
        }

        for (DiscountListBean bean : list) {
            for (String selectedId : selectedIds) {
                // Ids are compared as text, so bean id 35 matches the string "35". Each bean is
                // checked against every id, and a match only sets the flag, never clears it.
                if (selectedId.equals(bean.getId() + "")) {
                    bean.setSelected(true);
                }
            }
        }

        return list;
    }

    @Override
    public void onResponse(Object json, int actionId) {
        super.onResponse(json, actionId);
        // Besides the base handling, this override also stops the refresh animations.
        CommonUtils.finishRefresh(refreshLayout);
    }
}
