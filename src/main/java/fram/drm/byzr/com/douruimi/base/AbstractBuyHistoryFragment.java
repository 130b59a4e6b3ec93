/*
 * Fetches purchase records through RequestManager with request code 101 and shows them in a
 * one-column list. The inherited page field drives paging: pull-to-refresh sets it to 1 and
 * load-more adds 1, and each is followed by a new request. handleResponse builds a new adapter for
 * the first page and appends later pages to it. setEditMode and deleteSelected forward to that
 * adapter once it exists.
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
import fram.drm.byzr.com.douruimi.adapter.BuyHistoryRecyclerAdapter;
import fram.drm.byzr.com.douruimi.model.GoodsRecordBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

/**
 * Paged history list, 20 records per request. Subclasses choose the start date through
 * getStartDate; the end date is today.
 */
public abstract class AbstractBuyHistoryFragment extends BaseFragment
{
    private RecyclerView recyclerView;

    private SmartRefreshLayout refreshLayout;

    private GridLayoutManager layoutManager;

    private BuyHistoryRecyclerAdapter adapter;

    private final int pageSize = 20;

    public abstract String getStartDate();

    /**
     * The last edit mode given while an adapter existed; each response applies it again, so a
     * rebuilt or extended list keeps the mode.
     */
    private boolean editable = false;

    @Override
    public void onFinished()
    {
        recyclerView = rootView.findViewById(R.id.recyclerViewOrder);
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);

        layoutManager = new GridLayoutManager(getContextOrApp(),
            1,
            GridLayoutManager.VERTICAL,
            false);
        recyclerView.setLayoutManager(layoutManager);

        // The first request goes out as soon as the views are found, using whatever page value the
        // base class holds at that moment.
        requestRecords();
    }

    /**
     * Today's date, formatted by CommonUtils, is sent as the end date of every record request.
     */
    public String getEndDate()
    {
        return CommonUtils.formatDate(System.currentTimeMillis() + "");
    }

    private void requestRecords()
    {
        // The end date is passed before the start date, and request code 101 is the only one that
        // handleResponse accepts.
        RequestManager.getInstance().requestRecordList(this,
            101,
            page,
            pageSize,
            getEndDate(),
            getStartDate());
    }

    /**
     * With no adapter yet, the call is ignored and editable stays as it was, so a mode chosen
     * before the first response does not carry over.
     */
    public void setEditMode(boolean isEdit)
    {
        if (adapter != null)
        {
            adapter.setEditMode(isEdit);
            editable = isEdit;
        }
    }

    /**
     * Does nothing until the first response has built an adapter.
     */
    public void deleteSelected()
    {
        if (adapter != null)
        {
            adapter.deleteSelected();
        }
    }

    @Override
    public void initViews()
    {
        super.initViews();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout)
            {
                // The footer is closed 2000 ms later whenever the response arrives, and page is
                // advanced before the request so that the next page is fetched.
                refreshLayout.finishLoadMore(2000);
                page += 1;
                requestRecords();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout layout)
            {
                // A refresh restarts at page 1, which handleResponse treats as a full replacement
                // of the list.
                refreshLayout.finishRefresh(2000);
                page = 1;
                requestRecords();
            }
        });
    }

    @Override
    public Object handleResponse(String result, int requestCode)
    {
        if (requestCode == 101)
        {
            Gson gson = new Gson();
            // The records sit two levels down, under data.data.records, while imgUrl sits at the
            // first data level and goes to the adapter with them.
            HttpResult<GoodsRecordBean> resultObject = gson.fromJson(result,
                new TypeToken<HttpResult<GoodsRecordBean>>(){}.getType());
            // Page 1, or any page while no adapter exists yet (the first page failed or has not
            // come), replaces the adapter with fresh records, and later pages append to it. Edit
            // mode is applied again in both cases so the rows match the current mode.
            if (page == 1 || adapter == null)
            {
                adapter = new BuyHistoryRecyclerAdapter(getContextOrApp(),
                    resultObject.getData().getData().getRecords(),
                    resultObject.getData().getImgUrl());
                adapter.setEditMode(editable);
                recyclerView.setAdapter(adapter);
            }
            else
            {
                adapter.setEditMode(editable);
                // Edit mode is set before the records are appended, so the new rows are drawn in
                // the current mode.
                adapter.appendRecords(resultObject.getData().getData().getRecords());
            }
        }
        return null;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_buy_history;
    }
}
