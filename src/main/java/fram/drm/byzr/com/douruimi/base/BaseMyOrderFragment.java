/*
 * Paged order list for one order type given by getOrderType, shown in a one-column grid with
 * pull-to-refresh and load-more. Requests go through RequestManager with code 101, page size 20
 * and the shared page counter. handleResponse builds a new adapter for page 1, appends later
 * pages, and turns load-more off at the last page. Pull-to-refresh and becoming visible both reset
 * to page 1, and an OrderBeanEventBusType event replaces the matching order in place.
 */
package fram.drm.byzr.com.douruimi.base;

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
import fram.drm.byzr.com.douruimi.adapter.OrderRecyclerAdapter;
import fram.drm.byzr.com.douruimi.model.OrderListBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.eventbus.OrderBeanEventBusType;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMyOrderFragment extends BaseFragment {

    public RecyclerView recyclerView;
    public GridLayoutManager layoutManager;
    public SmartRefreshLayout refreshLayout;

    private OrderRecyclerAdapter adapter;

    @Override
    public void onFinished() {
        // The request is sent before refreshLayout and recyclerView are looked up, and
        // handleResponse uses both, so this order relies on the reply being delivered after
        // onFinished returns.
        loadOrders();

        refreshLayout = rootView.findViewById(R.id.smartRefreshCart);
        recyclerView = rootView.findViewById(R.id.recyclerViewOrder);
        // Span count 1 makes the grid a single vertical column.
        layoutManager = new GridLayoutManager(getContextOrApp(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // finishLoadMore(2000) ends the indicator after a fixed 2000 ms delay, not when
                // the reply arrives.
                refreshLayout.finishLoadMore(2000);
                page++;
                loadOrders();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                refreshLayout.finishRefresh(2000);
                // Re-enabled because reaching the last page turned load-more off.
                refreshLayout.setEnableLoadMore(true);
                page = 1;
                loadOrders();
            }
        });
    }

    public void loadOrders() {
        RequestManager.getInstance().requestOrders(this, 101, getOrderType(), page, 20);
    }

    @Override
    public Object handleResponse(String result, int code) {
        // Only replies for request code 101 are handled; any other code returns null with nothing
        // changed.
        if (code == 101) {
            HttpResult<PageModel<OrderListBean>> httpResult = new Gson().fromJson(result, new TypeToken<HttpResult<PageModel<OrderListBean>>>() {
            }.getType());
            List<OrderListBean> orderListBeans = httpResult.getData().getRecords();
            // Page 1 swaps in a new adapter for the whole list; e.g. after pages 1 to 3 are
            // loaded, a refresh sets page to 1 and the list shrinks back to at most 20 orders.
            if (page == 1) {
                adapter = new OrderRecyclerAdapter(activity, orderListBeans, getOrderType());
                recyclerView.setAdapter(adapter);
            } else {
                adapter.addOrders(orderListBeans);
            }

            // This runs once page reaches the total page count, for example page 3 of 3. A refresh
            // calls setEnableLoadMore(true) again before reloading page 1.
            if (page >= httpResult.getData().getPages()) {
                // An empty result reporting 0 pages also lands here, since 1 >= 0.
                refreshLayout.setEnableLoadMore(false);
            }
        }
        return null;
    }


    /**
     *  在其他界面操作了当前界面同步刷新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(@NonNull OrderBeanEventBusType orderBeanEventBusType) {
        OrderListBean orderListBean = orderBeanEventBusType.orderListBean;
        // No list yet (the first page has not come): there is no row to update.
        if (adapter == null) {
            return;
        }

        // The loop does not stop on a hit, so if an order id appears twice the last match is the
        // one replaced.
        int index = -1;
        //先查询当索引
        for (int i = 0; i < adapter.getOrders().size(); i++) {
            if (((OrderListBean) adapter.getOrders().get(i)).getOrderId().equals(orderListBean.getOrderId())) {
                index = i ;
            }
        }
        //有了index  才可以去刷新这个位置
        if (index != -1) {
            adapter.getOrders().set(index, orderListBean);
            adapter.notifyItemChanged(index);
        }
    }

    /**
     * 可见时加载订单数据
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Back to page 1, as a refresh does, so the reply replaces the list instead of
            // appending the current page again.
            page = 1;
            // This hint can arrive before onFinished has bound the views, so refreshLayout may
            // still be null.
            if (refreshLayout != null) {
                refreshLayout.setEnableLoadMore(true);
            }
            loadOrders();
        }
    }

    /**
     * Subclasses return the order type, which is sent with each request and given to the adapter.
     */
    public abstract int getOrderType();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order;
    }
}
