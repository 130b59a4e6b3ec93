/*
 * Shows the subclass's message type in a one-column list filled from two successive queries, 40
 * messages per page. Stage 0 replaces the list with its first page and appends later pages. When
 * its last page arrives, handleResponse starts stage 1 at page 1, whose pages are only appended,
 * and load-more is switched off after stage 1's last page. requestStage is sent both as the
 * request code and as a parameter, which is how the switch in handleResponse tells the stages
 * apart. Both stages share the inherited pageNo, which is reset to 1 on refresh and at the switch
 * to stage 1.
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
import fram.drm.byzr.com.douruimi.adapter.PushMessageRecyclerAdapter;
import fram.drm.byzr.com.douruimi.model.PushMessageListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.DialogUtil;

public abstract class AbstractMessageActivity extends BaseActivity
{
    private RecyclerView recyclerView;

    private GridLayoutManager layoutManager;

    private PushMessageRecyclerAdapter adapter;

    private SmartRefreshLayout refreshLayout;

    // type sent to api/msg/my/list: 1 user (member) messages, 2 system messages
    public static final int TYPE_NOTICE = 1;

    public static final int TYPE_SYSTEM = 2;

    public static int messageType;

    public static int pageIndex = 1;

    /**
     * 0 while the first query is being paged and 1 once it has run out; a refresh sets it back to
     * 0.
     */
    public int requestStage = 0;

    @Override
    public void onFinished()
    {
        recyclerView = findViewById(R.id.recyclerMessage);
        refreshLayout = findViewById(R.id.smartRefresh);
        // One column, vertical.
        layoutManager = new GridLayoutManager(this,
            1,
            GridLayoutManager.VERTICAL,
            false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PushMessageRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);

        requestMessages();
    }

    @Override
    public void initViews()
    {
        super.initViews();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener()
        {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout)
            {
                // Load-more advances pageNo within whichever stage is current.
                pageNo += 1;
                requestMessages();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout)
            {
                requestStage = 0;
                pageNo = 1;
                requestMessages();
            }
        });
    }

    private void requestMessages()
    {
        // The arguments are the request code, the page, a page size of 40, the message type as a
        // string, and the stage again as a string parameter.
        RequestManager.getInstance().requestMessageList(this,
            requestStage,
            pageNo,
            40,
            "" + getMessageType(),
            requestStage + "");
    }

    @Override
    public Object handleResponse(String result, int requestCode)
    {
        // The refresh header and footer are reset on every response, before it is parsed.
        DialogUtil.getInstance().resetRefreshState(refreshLayout);

        switch (requestCode)
        {
            case 0:
            {
                Gson gson = new Gson();
                HttpResult<PushMessageListBean> resultObject = gson.fromJson(
                    result,
                    new TypeToken<HttpResult<PushMessageListBean>>(){}.getType());

                PushMessageListBean.PageBean page = resultObject.getData().getPage();
                // A page past the reported page count adds nothing. With 2 pages, page 1 replaces
                // the list and page 2 appends to it.
                if (pageNo <= page.getPages())
                {
                    if (pageNo == 1)
                    {
                        adapter.setMessages(page.getRecords(),
                            true);
                    }
                    else
                    {
                        adapter.addMessages(page.getRecords());
                    }
                }

                // A page count of 0 still calls setMessages with the returned records, this time
                // with false as its flag.
                if (page.getPages() == 0)
                {
                    adapter.setMessages(page.getRecords(),
                        false);
                }

                // Once the last page of stage 0 is reached, or at once when there are 0 pages,
                // stage 1 starts at page 1 without waiting for the reader to scroll. With 2 pages,
                // this happens on the response to page 2.
                if (pageNo >= page.getPages())
                {
                    requestStage = 1;
                    pageNo = 1;
                    RequestManager.getInstance().requestMessageList(this,
                        requestStage,
                        pageNo,
                        40,
                        "" + getMessageType(),
                        requestStage + "");
                }

                break;
            }
            // Stage 1 only ever appends, so its messages follow those of stage 0; after its last
            // page, for example page 3 of 3, load-more is switched off.
            case 1:
            {
                Gson gson = new Gson();
                HttpResult<PushMessageListBean> resultObject = gson.fromJson(
                    result,
                    new TypeToken<HttpResult<PushMessageListBean>>(){}.getType());

                PushMessageListBean.PageBean page = resultObject.getData().getPage();
                if (pageNo <= page.getPages())
                {
                    adapter.addMessages(page.getRecords());
                }
                if (pageNo >= page.getPages())
                {
                    refreshLayout.setEnableLoadMore(false);
                }
                break;
            }
        }
        return null;
    }

    @Override
    public void onResponse(Object result, int requestCode)
    {
        // The refresh state is cleared here too, so the indicator also stops on this path, not
        // only after handleResponse.
        super.onResponse(result, requestCode);
        DialogUtil.getInstance().resetRefreshState(refreshLayout);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_system_message;
    }

    public abstract int getMessageType();
}
