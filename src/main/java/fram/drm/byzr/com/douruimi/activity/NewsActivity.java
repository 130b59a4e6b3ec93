/*
 * Shows a list of industry news fetched page by page, 14 items at a time, with pull-down refresh
 * and automatic load-more. Each fetched page is appended to newsList, which the adapter shares. A
 * pull-down first empties that list and restarts at page 1. The adapter is created only when the
 * first non-empty page arrives. After each reply, updateRefreshState compares the current page
 * with the server's total page count to turn load-more on or off.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.HomeNewsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.NewsModel;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>新闻
 */

public class NewsActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private HomeNewsRecyclerAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * pageIndex is the 1-based page last requested. totalPages is taken from each reply and stays
     * 0 until the first reply arrives.
     */
    private int pageIndex = 1, totalPages;
    private final int pageSize = 14;

    /**
     * Holds every item loaded so far; the adapter is built on this same list.
     */
    private List<NewsModel> newsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("行业新闻");

        //普通列表RecyclerView
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewNews);
        GridLayoutManager layoutManager = new GridLayoutManager(NewsActivity.this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(NewsActivity.this, R.drawable.custom_divider));//补充分隔线
        recyclerView.addItemDecoration(divider);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScrollBounce(true);
        refreshLayout.setEnableAutoLoadMore(true);
        // Lets load-more fire even when the first page does not fill the screen.
        refreshLayout.setEnableLoadMoreWhenContentNotFull(true);

        //请求第一页新闻
        loadNews();

        //设置刷新和加载更多的监听
        setRefreshListeners();
    }

    private void loadNews() {
        // Requests page pageIndex with a page size of 14; 101 is the use case id that
        // handleResponse handles.
        RequestManager.getInstance().requestNews(NewsActivity.this, pageSize, pageIndex, 101);
    }

    /**
     * 设置刷新和加载更多的监听
     */
    private void setRefreshListeners() {
        //刷新监听
        refreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            // Clearing and notifying before the request empties the screen at once. Because the
            // list is now empty, the page 1 reply becomes the whole content instead of being
            // appended.
            newsList.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            pageIndex = 1;
            loadNews();
        });
        //加载更多监听
        refreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> {
            // The reply is appended to newsList, so after page 2 the list holds up to 28 items.
            pageIndex++;
            loadNews();
        });
    }

    /**
     * 更新刷新状态
     */
    private void updateRefreshState() {

        if (refreshLayout == null) {
            return;
        }
        // 刷新结束，延时100毫秒
        refreshLayout.finishRefresh(100);
        // 加载结束，延时300毫秒
        refreshLayout.finishLoadMore(300);

        // For example, with 3 pages in total, the reply for page 3 gives 3 >= 3 and load-more is
        // turned off with a no-more-data footer, while after page 2 it stays on. A total of 0
        // turns it off at once.
        if (pageIndex >= totalPages) {
            //加载更多完成
            refreshLayout.setEnableLoadMore(false);
            //禁止加载更多
            refreshLayout.finishLoadMoreWithNoMoreData();
            //显示没有更多数据
            refreshLayout.setNoMoreData(true);
        } else {
            // 加载更多完成
            refreshLayout.setEnableLoadMore(true);
            // 还有更多数据
            refreshLayout.setNoMoreData(false);
        }
    }

    @Override
    public Object handleResponse(String responseStr, int useCaseId) {
        if (useCaseId == 101) {
            HttpResult<PageModel<NewsModel>> httpResult = new Gson().fromJson(responseStr,
                    new TypeToken<HttpResult<PageModel<NewsModel>>>() {
                    }.getType());
            // The total is read before the empty check, so even an empty page updates it.
            totalPages = httpResult.getData().getPages();
            List<NewsModel> models = httpResult.getData().getRecords();
            // A null or empty page leaves the list and the adapter untouched, but the refresh
            // state below is still updated.
            if (models != null && models.size() > 0) {
                newsList.addAll(models);
                // On the first non-empty reply a new adapter backed by newsList is attached; later
                // replies hand the existing adapter the grown list again.
                if (adapter == null) {
                    adapter = new HomeNewsRecyclerAdapter(this, newsList);
                    if (recyclerView == null || adapter == null) {
                        return null;
                    }
                    recyclerView.setAdapter(adapter);
                } else {
                    if (recyclerView == null || adapter == null) {
                        return null;
                    }
                    adapter.setNews(newsList);
                }
            }
            updateRefreshState();
        }
        return null;
    }
}
