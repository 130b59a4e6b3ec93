/*
 * Shows a coupon list in a single-column RecyclerView. onFinished looks up the views and requests
 * one page with request code 101 and a final argument of 1. handleResponse parses that page and
 * installs a new adapter on every reply, so each reply replaces the whole list. Both
 * handleResponse and onResponse stop the refresh layout's refresh and load-more indicators.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.CouponListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.model.DiscountListBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.List;

public class CouponUsedFragment extends BaseFragment {


    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onFinished() {
        recyclerView = rootView.findViewById(R.id.recyclerViewOrder);

        refreshLayout = rootView.findViewById(R.id.smartRefreshCart);


        layoutManager = new GridLayoutManager(getContextOrApp(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loadData();
    }

    private void loadData() {
        // This passes the inherited page counter, which this class never changes.
        RequestManager.getInstance().getCouponList(this, 101, page, 1);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Called before parsing, so the indicators stop whatever the request code is.
        finishRefresh();
        if (requestCode == 101) {
            HttpResult<PageModel<DiscountListBean>> result = new Gson().fromJson(response, new TypeToken<HttpResult<PageModel<DiscountListBean>>>() {
            }.getType());

            PageModel<DiscountListBean> pageModel = result.getData();
            List<DiscountListBean> discountListBeans = pageModel.getRecords();
            // The adapter gets 0 as its third argument, the same value CouponFragment uses.
            recyclerView.setAdapter(new CouponListAdapter(getContextOrApp(), discountListBeans, 0));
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
        return R.layout.fragment_coupon_used;
    }
}
