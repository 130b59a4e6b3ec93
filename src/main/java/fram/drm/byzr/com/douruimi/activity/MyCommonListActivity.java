/*
 * Shows the current user's goods comments as a paged, single-column list with pull-down refresh
 * and pull-up loading. onFinished builds the list with an empty adapter and requests the first
 * page. The listener set in initViews changes the page counter pageNo and asks again. Each reply
 * arrives in handleResponse under use case 101, which parses a paged HttpResult and then either
 * replaces the adapter's rows (page 1) or appends to them (later pages), and stops the refresh
 * animation.
 */
package fram.drm.byzr.com.douruimi.activity;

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
import fram.drm.byzr.com.douruimi.adapter.MyGoodsCommonListRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.MyGoodsCommentBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>我的评价
 */

public class MyCommonListActivity extends BaseActivity {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private MyGoodsCommonListRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_common_list;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("我的评价");

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerViewMyCommonGoodList);
        // A GridLayoutManager with a span count of 1 lays the rows out as a plain vertical list.
        layoutManager = new GridLayoutManager(MyCommonListActivity.this, 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty so the list is attached before any data arrives; loadComments
        // fills it through handleResponse.
        adapter = new MyGoodsCommonListRecyclerAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(adapter);

        loadComments();
    }

    @Override
    public void initViews() {
        super.initViews();

        // This uses refreshLayout, so onFinished must already have assigned it. pageNo is not
        // declared in this class, so it comes from a superclass, and handleResponse reads the same
        // counter to choose between replacing and appending.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                // 上拉加载，增加页码，刷新列表数据
                pageNo++;
                // For example, when pages 1 and 2 are shown, pageNo becomes 3 and that reply is
                // appended after the existing rows.
                loadComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                // 下拉刷新，重置页码，刷新列表数据
                pageNo = 1;
                // Page 1 makes handleResponse replace the rows instead of appending, so earlier
                // rows are dropped.
                loadComments();
            }
        });
    }

    @Override
    public void onResponse(Object responseObject, int useCaseId) {
        super.onResponse(responseObject, useCaseId);
        // Ends the refresh or load-more animation after the base class has handled the reply.
        CommonUtils.finishRefresh(refreshLayout);
    }

    private void loadComments() {
        // Asks for 30 comments per page; 101 is the use case id that handleResponse checks.
        RequestManager.getInstance().requestMyComments(MyCommonListActivity.this, 101, pageNo, 30);
    }

    @Override
    public Object handleResponse(String responseStr, int useCaseId) {
        CommonUtils.finishRefresh(refreshLayout);
        // Only use case 101 is parsed; any other id just returns null after the animation is
        // stopped.
        if (useCaseId == 101) {
            Type type = new TypeToken<HttpResult<PageModel<MyGoodsCommentBean>>>() {
            }.getType();
            HttpResult<PageModel<MyGoodsCommentBean>> httpResult = new Gson().fromJson(responseStr, type);
            List<MyGoodsCommentBean> comments = httpResult.getData().getRecords();
            // Page 1 (the first load or a pull-down) replaces the list and any higher page is
            // appended; for example, page 2 adds up to 30 more rows after the first 30.
            if (pageNo == 1) {
                adapter.setComments(comments);
            } else {
                adapter.addComments(comments);
            }
        }
        return null;
    }
}
