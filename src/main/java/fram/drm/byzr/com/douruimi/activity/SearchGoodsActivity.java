/*
 * Searches goods and shows them in a two-column grid with pull-to-refresh and load-more. Optional
 * recommend and discountId filters come from the launching Intent and stay fixed, while the
 * keyword follows the search box. Every request uses code 101 and the shared pageNo. onFinished
 * sets up the grid and issues the first search, and initViews wires the back button, the pull
 * gestures and the text watcher. handleResponse replaces the list on page 1 and appends on later
 * pages.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.ShopSearchRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.GoodsSortDetailBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;

public class SearchGoodsActivity extends BaseActivity {

    /**
     * keyword starts empty, so the first request is sent with no keyword; recommend and discountId
     * stay null unless the Intent supplies them.
     */
    private String keyword = "", recommend, discountId;
    private ImageView backImage, rightImage;
    private RecyclerView recyclerView;
    private EditText searchEdit;
    private GridLayoutManager layoutManager;
    private ShopSearchRecyclerAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public void onFinished() {
        recyclerView = findViewById(R.id.recyclerViewSearchGoods);
        backImage = findViewById(R.id.layout_top_tittle_left_Img);
        rightImage = findViewById(R.id.layout_top_tittle_right_Img);
        refreshLayout = findViewById(R.id.smartRefreshCart);
        searchEdit = findViewById(R.id.edit_search);

        // Two columns, laid out vertically and not reversed.
        layoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShopSearchRecyclerAdapter(this);
        recyclerView.setAdapter(adapter);
        rightImage.setVisibility(View.GONE);
        readFiltersAndSearch();
    }

    @Override
    public void initViews() {
        super.initViews();
        backImage.setImageResource(R.mipmap.arrow_left);
        backImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page number is bumped before the request, so handleResponse sees the new
                // value and appends.
                pageNo = pageNo + 1;
                RequestManager.getInstance().getGoodsList(SearchGoodsActivity.this, 101,
                        pageNo, "", "", "", keyword,
                        recommend, discountId);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh reloads page 1 with the current keyword and the Intent filters.
                pageNo = 1;
                RequestManager.getInstance().getGoodsList(SearchGoodsActivity.this, 101,
                        pageNo, "", "", "", keyword,
                        recommend, discountId);
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, restarts at page 1 and sends a new
                // request; typing a five-letter word sends five requests.
                keyword = s.toString();
                pageNo = 1;
                RequestManager.getInstance().getGoodsList(SearchGoodsActivity.this, 101,
                        pageNo, "", "", "",
                        keyword, recommend, discountId);
            }
        });
    }

    /**
     * Reads the Intent filters once; the refresh, load-more and search handlers reuse these
     * fields.
     */
    private void readFiltersAndSearch() {
        recommend = getIntent().getStringExtra("recommend");
        discountId = getIntent().getStringExtra("discountId");


        RequestManager.getInstance().getGoodsList(this, 101,
                pageNo, "", "", "",
                keyword, recommend,
                discountId);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        if (requestCode == 101) {
            Gson gson = new Gson();
            HttpResult<PageModel<GoodsSortDetailBean>> result =
                    gson.fromJson(response, new TypeToken<HttpResult<PageModel<GoodsSortDetailBean>>>() {
                    }.getType());
            // If the data or its records are null, the response is ignored and neither
            // finishRefresh nor finishLoadMore is called.
            if (result.getData() != null && result.getData().getRecords() != null) {
                // Page 1 replaces the adapter's goods so results from an older keyword are
                // dropped; other pages are appended.
                if (pageNo == 1) {
                    adapter.setGoods(result.getData().getRecords());
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                    adapter.addGoods(result.getData().getRecords());
                }
            }
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_goods;
    }

    @Override
    public void onResponse(Object response, int id) {
        // Only passes through to the base handler.
        super.onResponse(response, id);
    }
}
