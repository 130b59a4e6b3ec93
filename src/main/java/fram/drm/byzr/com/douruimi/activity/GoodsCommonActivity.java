/*
 * Shows a paged list of reviews for one product, whose id arrives in the "data" intent extra.
 * onFinished reads the id and sends the first comment request, then binds the views and layout
 * managers. initViews wires pull-to-refresh and load-more to the page counter pageNo, and every
 * request goes out with request code 102. handleResponse parses each reply and rebuilds the tag
 * list. On page 1 it replaces the review adapter, on later pages it appends to it, and it turns
 * load-more off once the last page has arrived.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.GoodsCommonDetailsRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.GoodsCommonTypeRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.GoodsCommentListBean;
import fram.drm.byzr.com.douruimi.view.AutoLineFeedLayout;

import java.lang.reflect.Type;

public class GoodsCommonActivity extends BaseActivity {

    /**
     * Product id from the launching intent, sent with every comment request.
     */
    private String goodsId;
    private RecyclerView typeRecyclerView;
    /**
     * Replaced by a fresh instance on each response that carries a comment list.
     */
    private AutoLineFeedLayout typeLayoutManager;
    private RecyclerView detailsRecyclerView;
    /**
     * Kept between pages so that load-more can append rows to the same adapter.
     */
    private GoodsCommonDetailsRecyclerAdapter detailsAdapter;
    private TextView commentRateView;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onFinished() {
        setTopBarTitle("商品评价");
        // readGoodsIdAndLoad may call finish() and return, but the view lookups and layout-manager
        // setup below still run.
        readGoodsIdAndLoad();
        commentRateView = findViewById(R.id.tvCommentRate);
        typeRecyclerView = findViewById(R.id.recycleViewGoodsCommon);
        detailsRecyclerView = findViewById(R.id.recyclerViewGoodsCommonDetails);
        refreshLayout = findViewById(R.id.smartRefreshCart);

        // Also set here, before any reply, so the tag list has a layout manager from the start.
        typeLayoutManager = new AutoLineFeedLayout(this, true);
        typeRecyclerView.setLayoutManager(typeLayoutManager);
        // A one-column vertical grid, which lays the reviews out as a plain list.
        GridLayoutManager detailsLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        detailsRecyclerView.setLayoutManager(detailsLayoutManager);

    }

    @Override
    public void initViews() {
        super.initViews();
        // Load-more moves on one page and requests it. Refresh goes back to page 1 and re-enables
        // load-more, because handleResponse turns it off after the last page.
        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                pageNo++;
                requestComments();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                pageNo = 1;
                refreshLayout.setEnableLoadMore(true);
                requestComments();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_common;
    }

    private void readGoodsIdAndLoad() {

        goodsId = getIntent().getStringExtra("data");

        if (TextUtils.isEmpty(goodsId)) {
            ToastUtil.showShortToast("没有获取到商品id");
            finish();
            return;
        }

        requestComments();

    }

    private void requestComments() {
        // Request code 102 is what handleResponse matches on. The page goes out as a string, e.g.
        // "2" for the second page.
        RequestManager.getInstance().requestGoodsComments(this, 102, pageNo + "", goodsId);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Stops the refresh or load-more animation for whatever request came back, before any
        // parsing.
        CommonUtils.finishRefresh(refreshLayout);
        if (requestCode == 102) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass captures the full generic type, so Gson builds an
            // HttpResult whose payload is a GoodsCommentListBean.
            Type type = new TypeToken<HttpResult<GoodsCommentListBean>>() {
            }.getType();
            HttpResult<GoodsCommentListBean> httpResult = gson.fromJson(response, type);

            GoodsCommentListBean data = httpResult.getData();

            // Only a reply that has a comment list changes the screen. Otherwise the tags, rows
            // and load-more state stay as they were.
            if ( data.getCommentList() != null){
                // 先刷新标签
                typeLayoutManager = new AutoLineFeedLayout(this, true);
                typeRecyclerView.setLayoutManager(typeLayoutManager);
                // The tag adapter is built from the whole response bean, so the tags always
                // reflect the latest page's reply and do not accumulate.
                GoodsCommonTypeRecyclerAdapter typeAdapter = new GoodsCommonTypeRecyclerAdapter( this , data );
                typeRecyclerView.setAdapter(typeAdapter);
                // 再刷新列表
                if (data.getCommentList() != null && data.getCommentList().getRecords() != null) {

                    // Page 1, from the first load or a refresh, installs a new adapter and drops
                    // older rows. Pages 2 and up append to the adapter held in detailsAdapter.
                    if( pageNo == 1 ){
                        detailsAdapter = new GoodsCommonDetailsRecyclerAdapter(this, data.getCommentList().getRecords());
                        detailsRecyclerView.setAdapter(detailsAdapter);
                    } else {
                        detailsAdapter.appendRecords(data.getCommentList().getRecords());
                    }

                    // The rate text is rewritten from every page's reply.
                    commentRateView.setText("好评率：" + data.getPraiseRate());

                    // Once the loaded page reaches the reported page count, refreshLayout.setEnableLoadMore(false)
                    // is called. For example, with pages = 3 this happens after page 3 arrives.
                    if (pageNo >= httpResult.getData().getCommentList().getPages()) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onResponse(Object data, int requestCode) {
        // Also ends the refresh animation on this callback path before passing the result to the
        // base class.
        CommonUtils.finishRefresh(refreshLayout);
        super.onResponse(data, requestCode);
    }
}
