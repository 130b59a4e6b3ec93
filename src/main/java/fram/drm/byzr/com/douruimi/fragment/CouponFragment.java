/*
 * Shows a paged coupon list in a single-column RecyclerView with pull-to-refresh and load-more.
 * onFinished looks up the views, sets the layout manager and requests the first page. initViews
 * wires the refresh layout so that a refresh resets the inherited page counter to 1 and a
 * load-more increments it, and both then call loadData. Each reply arrives in handleResponse under
 * request code 101. Page 1 replaces the adapter and later pages append to it, and both
 * handleResponse and onResponse stop the refresh indicators.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.CouponListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.model.DiscountListBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.List;

public class CouponFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CouponListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onFinished() {
        recyclerView = rootView.findViewById(R.id.recyclerViewOrder);
        refreshLayout = rootView.findViewById(R.id.smartRefreshCart);
        // A GridLayoutManager with a span count of 1 lays the coupons out as a plain vertical
        // list.
        layoutManager = new GridLayoutManager(getContextOrApp(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        loadData();
    }

    @Override
    public void initViews() {
        super.initViews();
        // This uses refreshLayout, so onFinished must already have assigned it. Example: after
        // pages 1 and 2 are shown, a pull-down sets page to 1, and the next reply rebuilds the
        // list from scratch.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page++;
                loadData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                loadData();
            }
        });
    }

    private void loadData() {
        // Request code 101 is the only code handleResponse acts on. The final argument 0 differs
        // from the 1 that CouponUsedFragment passes.
        RequestManager.getInstance().getCouponList(this, 101, page, 0);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Stopping the indicators before parsing means they end even if the parsing below throws.
        finishRefresh();
        if (requestCode == 101) {
            HttpResult<PageModel<DiscountListBean>> result = new Gson().fromJson(response, new TypeToken<HttpResult<PageModel<DiscountListBean>>>() {
            }.getType());

            PageModel<DiscountListBean> pageModel = result.getData();
            List<DiscountListBean> discountListBeans = pageModel.getRecords();
            // Page 1 builds a fresh adapter, which drops the rows shown before. Any later page
            // appends its records to the adapter that page 1 created.
            if (page == 1) {
                adapter = new CouponListAdapter(getContextOrApp(), discountListBeans, 0);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addCoupons(discountListBeans);
            }
        }
        return null;
    }

    @Override
    public void onResponse(Object result, int requestCode) {
        super.onResponse(result, requestCode);
        finishRefresh();
    }

    private void finishRefresh() {
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_coupon;
    }
}
