/*
 * Shows the credit history as a paged list with pull-to-refresh and load-more. currentPage and
 * records are shared by both gestures: refresh clears the records and restarts at page 1, while
 * load-more moves to the next page. Both call loadHistory with 15 records per page. handleResponse
 * appends each page, records the page total and calls finishRefresh to end the animations and turn
 * load-more on or off.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.HistoryAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditHistoryBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史查询列表
 */
public class HistoryListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout; // 刷新加载列表
    /**
     * 1-based and incremented before each load-more request.
     */
    private int currentPage = 1;
    /**
     * Taken from the latest response; it stays 0 until the first response arrives.
     */
    private int totalPages;
    private final int pageSize = 15;
    private HistoryAdapter adapter;

    ListView listView;

    List<CreditHistoryBean> records = new ArrayList<>();

    @Override
    public void onFinished() {
        setTopBarTitle("历史查询");

        listView = (ListView) this.findViewById(R.id.listView);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        loadHistory();

        bindRefreshListeners();
    }

    private void loadHistory() {

        RequestManager.getInstance().getCreditHistory(this, 101, currentPage, pageSize);
    }

    /**
     * 绑定刷新列表监听
     */
    private void bindRefreshListeners() {
        // 下拉刷新
        refreshLayout.setOnRefreshListener((OnRefreshListener) layout -> {
            // Clearing before the request means the response for page 1 rebuilds the list instead
            // of adding duplicates.
            records.clear(); // 清空数据集合
            currentPage = 1; // 重置当前页码
            loadHistory();
        });

        // 上拉加载更多
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) layout -> {
            currentPage++;
            loadHistory();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_history_list;
    }

    @Override
    public Object handleResponse(String jsonStr, int requestId) {
        if (requestId == 101) {
            Gson gson = new Gson();
            HttpResult<PageModel<CreditHistoryBean>> result = gson.fromJson(jsonStr, new TypeToken<HttpResult<PageModel<CreditHistoryBean>>>() {
            }.getType());
            // totalPages is updated even when the page is empty.
            totalPages = result.getData().getPages();

            List<CreditHistoryBean> pageRecords = result.getData().getRecords();
            // An empty page leaves the records and adapter untouched, but finishRefresh still runs
            // to stop the animations.
            if (pageRecords != null && pageRecords.size() > 0) {
                records.addAll(pageRecords);
                if (adapter == null) {
                    adapter = new HistoryAdapter(this, records);
                    if (listView == null || adapter == null) return null;
                    listView.setAdapter(adapter);
                } else {
                    if (listView == null || adapter == null) return null;
                    adapter.setRecords(records);
                }
            }
            finishRefresh(); // 刷新结束后各种重置
        }
        return null;
    }

    /**
     * 刷新或加载结束后的状态重置，已到最后一页时停止加载更多
     */
    private void finishRefresh() {
        if (refreshLayout == null) return;
        // The refresh and load-more animations end after 100 and 300 ms.
        refreshLayout.finishRefresh(100);
        refreshLayout.finishLoadMore(300);
        // Example: with 3 pages, loading page 3 gives 3 >= 3 and disables load-more. With no
        // records the total is 0, so page 1 already stops further loads.
        if (currentPage >= totalPages) {
            refreshLayout.setEnableLoadMore(false);
            refreshLayout.finishLoadMoreWithNoMoreData();
            refreshLayout.setNoMoreData(true);
        } else {
            refreshLayout.setEnableLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
    }
}
