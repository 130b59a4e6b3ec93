/*
 * Shows a paged, pull-to-refresh list of discount activities. The constructor fixes the page size
 * at 14 and starts on page 1. onFinished sets up the list and refresh layout, requests the first
 * page, and only then attaches the refresh and load-more listeners. Each response appends its
 * records to the shared items list, on which the adapter is built or which is handed to it again.
 * updateLoadState compares pageNum with the server's page count to switch load-more off on the
 * last page.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.DiscountsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.EarnestDiscountsModel;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 优惠活动列表
 */
public class DiscountsMoreActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private DiscountsRecyclerAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Total page count from the latest response, read by updateLoadState.
     */
    private int totalPages;
    private int pageNum;
    private final int pageSize;

    /**
     * Every record loaded so far across pages; the adapter is given this same list.
     */
    private List<EarnestDiscountsModel> items;
    @Override
    public int getLayoutId() {
        return R.layout.activity_discounts_more;
    }

    /**
     * pageSize is final, so it must be assigned here.
     */
    public DiscountsMoreActivity() {
        pageNum = 1;
        pageSize = 14;
        items = new ArrayList<>();
    }

    @Override
    public void onFinished() {
        setTopBarTitle("优惠活动");
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.custom_divider));
        recyclerView.addItemDecoration(divider);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        loadDiscounts();

        initListeners();
    }

    private void loadDiscounts() {
        RequestManager.getInstance().requestDiscounts(this, pageNum, pageSize, 101);
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNum += 1;
                loadDiscounts();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Clearing before the request means the page-1 response replaces the list rather
                // than duplicating it.
                items.clear();
                pageNum = 1;
                loadDiscounts();
            }
        });
    }

    @Override
    public Object handleResponse(String json, int actionId) {
        finishRefresh();

        // Every response is parsed as a discount page whatever the action id, since loadDiscounts
        // is the only request this screen sends.
        HttpResult<PageModel<EarnestDiscountsModel>> result = new Gson().fromJson(json, new TypeToken<HttpResult<PageModel<EarnestDiscountsModel>>>(){}.getType());
        totalPages = result.getData().getPages();
        List<EarnestDiscountsModel> list = result.getData().getRecords();
        // An empty page adds nothing, but updateLoadState below still runs, so load-more can still
        // be turned off.
        if (list != null && list.size() > 0) {
            items.addAll(list);
            // The first non-empty response builds the adapter on items. Later responses pass the
            // grown list back through setDiscounts.
            if (adapter == null) {
                adapter = new DiscountsRecyclerAdapter(DiscountsMoreActivity.this, items);
                if (recyclerView == null) {
                    return null;
                }
                recyclerView.setAdapter(adapter);
            } else {
                if (recyclerView == null) {
                    return null;
                }
                adapter.setDiscounts(items);
            }
        }

        updateLoadState();
        return null;
    }

    /**
     * 刷新工作完成
     */
    private void finishRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 更新加载更多状态
     */
    private void updateLoadState() {
        if (refreshLayout == null) {
            return;
        }
        // Delayed finishes of 100 and 300 ms close any refresh or load-more indicator still
        // showing.
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(300);

        // Example: with 3 pages on the server, pageNum 3 reaches the end and load-more is disabled
        // with the no-more-data footer, while pageNum 2 keeps it enabled.
        if (pageNum >= totalPages) {
            // 已到最后一页
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public void onResponse(Object json, int actionId) {
        // Besides the base handling, this override hides the loading view and stops both refresh
        // animations.
        super.onResponse(json, actionId);
        hideLoading();
        finishRefresh();
    }
}
