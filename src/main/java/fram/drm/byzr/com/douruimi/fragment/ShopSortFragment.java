/*
 * Shows a two-column goods grid next to a category list, with popup menus that pick the sort field
 * (time or price) and the order. The category list, both menus, pull-to-refresh, load-more and a
 * RefreshDataEventType event all change the shared filter strings or page and send goods request
 * 102; categories are loaded with 101. Both answers arrive as JSON in handleResponse, which builds
 * the category adapter or replaces or extends the goods adapter depending on page. initViews
 * attaches listeners to views that onFinished looks up, so onFinished must run first.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sylalio.frameworklib.dto.HttpResult;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.ui.view.toprightmenu.MenuItem;
import com.sylalio.frameworklib.ui.view.toprightmenu.TopRightMenu;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MessageCenterActivity;
import fram.drm.byzr.com.douruimi.activity.SearchGoodsActivity;
import fram.drm.byzr.com.douruimi.activity.qr.QrScanActivity;
import fram.drm.byzr.com.douruimi.adapter.ShopSortRecyclerAdapter;
import fram.drm.byzr.com.douruimi.adapter.ShopSortTypeListAdapter;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.model.GoodsSortDetailBean;
import fram.drm.byzr.com.douruimi.model.GoodsSortTypeBean;
import fram.drm.byzr.com.douruimi.model.PageModel;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShopSortFragment extends BaseFragment {

    private TextView sortFieldText;

    private TextView sortOrderText;

    private ListView shopTypeList;

    /**
     * 列表
     */
    private RecyclerView shopRecycler;

    private ShopSortRecyclerAdapter shopAdapter;

    /**
     * 列表
     */
    private RecyclerView.LayoutManager layoutManager;

    private TopRightMenu sortOrderMenu;

    private TopRightMenu sortFieldMenu;

    /**
     * 类型
     */
    private ShopSortTypeListAdapter typeAdapter;

    /**
     * 搜索
     */
    private EditText searchEdit;

    private ImageView topRightImage;

    /**
     * 扫描
     */
    private RelativeLayout topLeftLayout;

    private SmartRefreshLayout goodsRefresh;
    private SmartRefreshLayout typeRefresh;

    /**
     * Filter values sent with every goods request; an empty string means nothing chosen. sortOrder
     * is "1" ascending or "0" descending, sortField "time" or "price", typeId a category id.
     */
    private String sortOrder = "";
    private String sortField = "";
    private String keyword = "";
    private String typeId = "";


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shop_sort;
    }

    @Override
    public void onFinished() {
        topRightImage = (ImageView) rootView.findViewById(R.id.layout_top_tittle_right_Img);
        topLeftLayout = (RelativeLayout) rootView.findViewById(R.id.Layout_top_left_check_RL);
        goodsRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshCart);
        typeRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshLayoutType);
        shopRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewShops);

        // Two columns scrolling vertically; showGoods swaps adapters later but keeps this manager.
        layoutManager = new GridLayoutManager(getContextOrApp(), 2, GridLayoutManager.VERTICAL, false);

        // 设置列表布局
        shopRecycler.setLayoutManager(layoutManager);

        shopTypeList = (ListView) rootView.findViewById(R.id.listViewShopType);
        sortFieldText = (TextView) rootView.findViewById(R.id.tvShopType);
        sortOrderText = (TextView) rootView.findViewById(R.id.tvShopSort);


        // With VERTICAL orientation the custom_divider drawable is drawn below each item.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.custom_divider));
        shopRecycler.addItemDecoration(itemDecoration);

        // These run after the views above are looked up because they use searchEdit and
        // sortFieldText; the first request goes out last.
        initSearch();
        initSortFieldMenu();
        loadData();
    }

    /**
     * Requests categories (101) and the current goods page (102) together; handleResponse treats
     * each code on its own, so either may answer first.
     */
    private void loadData() {
        RequestManager.getInstance().requestGoodsTypes(this, 101);
        RequestManager.getInstance().getGoodsListByKeyword(this, 102, page, typeId, sortOrder, sortField, keyword);
    }

    /**
     * Replaces the adapter rather than clearing it, so a page-1 answer drops every earlier row.
     */
    private void showGoods(List<GoodsSortDetailBean> goodsList) {
        shopAdapter = new ShopSortRecyclerAdapter(getContextOrApp(), goodsList);
        shopRecycler.setAdapter(shopAdapter);
    }

    /**
     * 初始化搜索
     */
    private void initSearch() {

        // Not focusable, so a tap never raises the keyboard here and reaches the click listener
        // set in initViews, which opens the search screen.
        searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
        searchEdit.setFocusable(false);
        searchEdit.setFocusableInTouchMode(false);

    }

    /**
     * 分类排序
     */
    private void initSortFieldMenu() {
        // Only builds the field menu, once, and reuses it; the sortFieldText click listener shows
        // it.
        if (sortFieldMenu == null) {
            sortFieldMenu = new TopRightMenu(activity);
            List<MenuItem> popList = new ArrayList<>();
            popList.add(new MenuItem(0, "时间"));
            popList.add(new MenuItem(0, "价格"));
            // Position 0 maps to "time" and any other position to "price"; either choice reloads
            // the grid with the new field.
            sortFieldMenu.setHeight(200).setWidth(320).showIcon(false).dimBackground(true).needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_STYLE).addMenuList(popList).setOnMenuItemClickListener(position -> {
                // Back to page 1 so handleResponse rebuilds the grid instead of appending to it.
                page = 1;
                if (position == 0) {
                    sortField = "time";
                    sortFieldText.setText("时间 ");
                    RequestManager.getInstance().getGoodsListByKeyword(this, 102, page, typeId, sortOrder, sortField, keyword);
                } else {
                    sortField = "price";
                    sortFieldText.setText("价格 ");
                    RequestManager.getInstance().getGoodsListByKeyword(this, 102, page, typeId, sortOrder, sortField, keyword);
                }
            });
        }

    }


    @Override
    public void initViews() {
        super.initViews();
        // Load more is off for categories because request 101 returns them as one list, not in
        // pages.
        typeRefresh.setEnableLoadMore(false);
        typeRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                RequestManager.getInstance().requestGoodsTypes(ShopSortFragment.this, 101);
            }
        });
        topLeftLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                // Opens QrScanActivity through ShopSortPermissions: at once when camera access is
                // held, otherwise after the grant arrives in onRequestPermissionsResult.
                ShopSortPermissions.requestCamera(ShopSortFragment.this);
            }
        });

        topRightImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                activity.openActivity(MessageCenterActivity.class);
            }
        });


        goodsRefresh.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Same filters, next page; handleResponse appends because page is then above 1.
                // E.g. after page 2 this asks for page 3.
                page++;
                RequestManager.getInstance().getGoodsListByKeyword(ShopSortFragment.this, 102, page, typeId, sortOrder, sortField, keyword);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Page 1 again, so the answer rebuilds the adapter from scratch.
                page = 1;
                RequestManager.getInstance().getGoodsListByKeyword(ShopSortFragment.this, 102, page, typeId, sortOrder, sortField, keyword);
            }
        });

        // 点击显示分类
        sortFieldText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (sortFieldMenu == null) {
                    initSortFieldMenu();
                }

                // 横向偏移
                int xOffset = -150;
                // 偏移
                int yOffset = 0;
                // 显示pop
                sortFieldMenu.showAsDropDown(sortFieldText, xOffset, yOffset);
            }


        });

        //设置监听
        sortOrderText.setOnClickListener(view -> {
            // Unlike the field menu, which onFinished builds up front, the order menu is built on
            // its first tap.
            if (sortOrderMenu == null) {
                initSortOrderMenu();
            }
            // An x offset of -150 shifts the popup left of the label's left edge, with no vertical
            // shift.
            sortOrderMenu.showAsDropDown(sortOrderText, -150, 0);
        });

        //搜索
        searchEdit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View view) {
                activity.openActivity(SearchGoodsActivity.class);
            }
        });
    }

    public void openScanner() {
        activity.openActivity(QrScanActivity.class);
    }

    private void initSortOrderMenu() {
        if (sortOrderMenu == null) {
            sortOrderMenu = new TopRightMenu(activity);
            List<MenuItem> popList = new ArrayList<>();
            popList.add(new MenuItem(0, "升序"));
            popList.add(new MenuItem(0, "降序"));
            // Position 0 sets sortOrder "1" (ascending) and any other "0" (descending); either way
            // page resets to 1 and the grid reloads.
            sortOrderMenu.setHeight(200).setWidth(320).showIcon(false).dimBackground(true).needAnimationStyle(true).setAnimationStyle(R.style.TRM_ANIM_STYLE).addMenuList(popList).setOnMenuItemClickListener(position -> {
                page = 1;
                if (position == 0) {
                    sortOrder = "1";
                    sortOrderText.setText("升序 ");
                    RequestManager.getInstance().getGoodsListByKeyword(this, 102, page, typeId, sortOrder, sortField, keyword);

                } else {
                    sortOrder = "0";
                    sortOrderText.setText("降序 ");
                    RequestManager.getInstance().getGoodsListByKeyword(this, 102, page, typeId, sortOrder, sortField, keyword);

                }
            });
        }
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Ends both refresh spinners before parsing, whichever request answered.
        finishRefresh();
        switch (requestCode) {
            case 101: {
                // A null or empty category list leaves the current adapter and typeId as they
                // were.
                HttpResult<List<GoodsSortTypeBean>> data = new Gson().fromJson(response, new TypeToken<HttpResult<List<GoodsSortTypeBean>>>() {
                }.getType());
                List<GoodsSortTypeBean> goodsTypes = data.getData();

                if (goodsTypes != null && goodsTypes.size() != 0) {
                    // Gives the first category flag 1, the same flag onMessageEvent sets on the
                    // chosen one; typeId is not touched here.
                    goodsTypes.get(0).setType(1);
                    typeAdapter = new ShopSortTypeListAdapter(getContextOrApp(), goodsTypes, goodsSortTypeBean -> {
                        // A bean at type 0 clears the category filter, otherwise its id becomes
                        // typeId. autoRefresh then runs the goodsRefresh onRefresh handler, which
                        // resets page to 1 and sends request 102.
                        if (goodsSortTypeBean.getType() == 0) {
                            typeId = "";
                        } else {
                            typeId = goodsSortTypeBean.getId() + "";
                        }
                        goodsRefresh.autoRefresh();
                    });
                    shopTypeList.setAdapter(typeAdapter);
                }

                break;
            }
            case 102: {
                // A missing page model or records list leaves the grid unchanged.
                HttpResult<PageModel<GoodsSortDetailBean>> data = new Gson().fromJson(response, new TypeToken<HttpResult<PageModel<GoodsSortDetailBean>>>() {
                }.getType());
                PageModel<GoodsSortDetailBean> pageModel = data.getData();
                if (pageModel != null && pageModel.getRecords() != null) {
                    // Page 1, or a later page while no adapter exists yet, rebuilds the adapter;
                    // later pages append to the existing one.
                    if (page == 1 || shopAdapter == null) {
                        showGoods(pageModel.getRecords());
                    } else {
                        // E.g. page 3 with an adapter present adds its records below those of
                        // pages 1 and 2.
                        shopAdapter.addGoods(pageModel.getRecords());
                    }
                }
                break;
            }
            default:
                break;
        }
        return null;
    }

    @Override
    public void onResponse(Object result, int requestCode) {
        super.onResponse(result, requestCode);
        // Hides the activity's loading view only while the activity is alive, then ends both
        // spinners again.
        if (isActivityAlive())
            activity.hideLoading();
        finishRefresh();

    }

    /**
     * Closes both pull layouts so no spinner stays open after a response.
     */
    private void finishRefresh() {
        CommonUtils.finishRefresh(goodsRefresh);
        CommonUtils.finishRefresh(typeRefresh);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshDataEventType eventType) {
        // Acts only on events whose closeName names this class; all others are ignored.
        if (ShopSortFragment.class.getName().equals(eventType.closeName)) {
            sortOrder = "";
            sortField = "";
            keyword = "";
            sortFieldText.setText("时间/价格");
            sortOrderText.setText("升序/降序");
            // The event's category replaces the filter, while sort order, field and keyword are
            // cleared and both menus show their unpicked labels again.
            typeId = eventType.type + "";
            goodsRefresh.autoRefresh();
            if (typeAdapter != null) {
                for (GoodsSortTypeBean bean : typeAdapter.getGoodsTypes()) {
                    // Only the category whose id equals the event's type gets flag 1; every other
                    // one gets 0, then the list redraws.
                    if (eventType.type == bean.getId()) {
                        bean.setType(1);
                    } else {
                        bean.setType(0);
                    }
                }
                typeAdapter.notifyDataSetChanged();
            }
            // Page resets before this request so its answer rebuilds the grid.
            page = 1;
            RequestManager.getInstance().getGoodsListByKeyword(this, 102, page, typeId, sortOrder, sortField, keyword);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A code-7 camera result opens the scanner when granted; other codes pass through without
        // effect.
        ShopSortPermissions.onCameraPermissionResult(this, requestCode, grantResults);
    }
}
