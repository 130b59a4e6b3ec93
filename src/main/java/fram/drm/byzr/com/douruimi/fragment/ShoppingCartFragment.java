/*
 * Shows the user's cart as a one-column list with select-all, a total price, a commit button and
 * an edit toggle that puts the adapter into delete mode. Each selection change sends the selected
 * ids and amounts as request 104, and the total shown comes from that answer; the cart itself is
 * request 101 and a delete is 102. handleResponse parses each answer by its code and stores a
 * loaded cart in CartGoodsCache; a confirmed delete or any refresh event reloads the cart.
 * initViews uses views that onFinished looks up, so onFinished must run first.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ConfirmOrderActivity;
import fram.drm.byzr.com.douruimi.adapter.ShoppingCartRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.callback.ConfirmCallback;
import fram.drm.byzr.com.douruimi.manager.CartGoodsCache;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.ShoppingCartDataBean;
import fram.drm.byzr.com.douruimi.model.ShoppingCartGoodsList;
import fram.drm.byzr.com.douruimi.model.ShoppingCartSettlement;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车
 */

public class ShoppingCartFragment extends BaseFragment {

    /**
     * 0 不是编辑模式 1编辑模式
     */
    private int editMode = 0;

    /**
     * 列表
     */
    private RecyclerView recyclerView;
    /**
     * 布局
     */
    private GridLayoutManager layoutManager;
    /**
     * 控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * 控件
     */
    private TextView editButton;

    /**
     * 控件
     */
    private TextView commitButton;
    /**
     * Shows "￥" plus the server total, or "￥0.00" when nothing is selected or a reload starts.
     */
    private TextView totalMoneyText;
    /**
     * Select-all box; unchecking it also zeroes the total at once.
     */
    private CheckBox selectAllCheck;

    /**
     * 适配器
     */
    private ShoppingCartRecyclerAdapter adapter;
    /**
     * 列表数据
     */
    private List<ShoppingCartGoodsList.GoodsListBean> goodsList = new ArrayList<ShoppingCartGoodsList.GoodsListBean>();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public void onFinished() {
        // Runs before the adapter exists; its edit listener reads adapter only when tapped, by
        // which time onFinished has set it.
        initTopBar();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewShoppingCart);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.smartRefreshCart);
        refreshLayout.setEnableLoadMore(false);// 不要上拉加载
        commitButton = (TextView) rootView.findViewById(R.id.tvCommit);
        selectAllCheck = (CheckBox) rootView.findViewById(R.id.checkBoxSelectShop);
        totalMoneyText = (TextView) rootView.findViewById(R.id.tvTotalMoney);
        adapter = new ShoppingCartRecyclerAdapter(getContextOrApp(), new ShoppingCartRecyclerAdapter.OnCartActionListener() {
            @Override
            public void onDeleteClick(int position, ShoppingCartGoodsList.GoodsListBean goods) {
                confirmDelete(position, goods);
            }

            @Override
            public void onSelectionChanged() {
                // Rebuilt from the whole list each time; only the id and amount of each selected
                // row go into the settlement request.
                List<ShoppingCartDataBean> selectedGoodsList = new ArrayList<ShoppingCartDataBean>();
                for (ShoppingCartGoodsList.GoodsListBean goodsListBean : adapter.getGoodsList()) {
                    if (goodsListBean.isSelected()) {
                        ShoppingCartDataBean shopping = new ShoppingCartDataBean();
                        shopping.setId(goodsListBean.getId());
                        shopping.setAmount(goodsListBean.getAmount());
                        selectedGoodsList.add(shopping);
                    }
                }

                // Any selection lights the commit button and asks the server for the total (104),
                // which the label shows when the answer comes. With nothing selected, the total is
                // set to ￥0.00 here and no request is sent.
                if (selectedGoodsList.size() > 0) {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.btn_color));
                    commitButton.setTextColor(getResources().getColor(R.color.White));
                    String cartJson = new Gson().toJson(selectedGoodsList);
                    RequestManager.getInstance().requestCartSettlement(ShoppingCartFragment.this, 104, cartJson);

                } else {
                    commitButton.setBackgroundColor(getResources().getColor(R.color.gray));
                    commitButton.setTextColor(getResources().getColor(R.color.gray_button));
                    totalMoneyText.setText("￥0.00");
                }
            }
        });
        // One column, so the grid manager works as a plain vertical list.
        layoutManager = new GridLayoutManager(getContextOrApp(), 1, GridLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads the cart each time the page becomes visible to the user.
        if(isVisibleToUser){
            loadCart();
        }
    }

    private void loadCart() {
        // Zeroes the total before the reload; only a later 104 answer sets it again.
        totalMoneyText.setText("￥0.00");
        RequestManager.getInstance().requestCart(this, 101);// 请求购物车
    }

    @Override
    public void initViews() {
        super.initViews();
        selectAllCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecking writes ￥0.00 here directly, whatever deselectAll does in the adapter.
                if (isChecked) {
                    adapter.selectAll();
                } else {
                    adapter.deselectAll();
                    totalMoneyText.setText("￥0.00");
                }

            }
        });

        commitButton.setOnClickListener(v -> {
            // Stops with a toast if nothing is selected; otherwise the selected goods go as JSON
            // in the "data" extra to ConfirmOrderActivity.
            List<ShoppingCartGoodsList.GoodsListBean> selectedGoodsList = adapter.getSelectedGoods();
            if (selectedGoodsList == null || selectedGoodsList.size() == 0) {
                ToastUtil.showShortToast("请先选择需要购买的商品！");
                return;
            }
            Intent intent = new Intent(getContextOrApp(), ConfirmOrderActivity.class);
            intent.putExtra("data", new Gson().toJson(adapter.getSelectedGoods()));
            startActivity(intent);
        });

        refreshLayout.setOnRefreshLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener() {
            // Load more is disabled in onFinished, so this handler stays empty.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadCart();
                // Closes the spinner after 2000 ms, whether or not the reload has answered.
                ShoppingCartFragment.this.refreshLayout.finishRefresh(2000);
            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        switch (requestCode) {
            case 101: {
                // Replaces the list, stores it in CartGoodsCache and hands it to the adapter.
                HttpResult<ShoppingCartGoodsList> data = new Gson().fromJson(response, new TypeToken<HttpResult<ShoppingCartGoodsList>>() {
                }.getType());
                goodsList = data.getData().getGoodsList();
                CartGoodsCache.getInstance().setGoodsList(goodsList);
                adapter.setGoodsList(goodsList);
                break;
            }
            case 102: {
                // After a successful delete the cart is fetched again so the removed row
                // disappears.
                ToastUtil.showShortToast("删除成功");
                RequestManager.getInstance().requestCart(this, 101);
                break;
            }
            case 104: {
                HttpResult<ShoppingCartSettlement> data = new Gson().fromJson(response, new TypeToken<HttpResult<ShoppingCartSettlement>>() {
                }.getType());
                // Shows the total exactly as the server computed it, with a ￥ prefix.
                totalMoneyText.setText("￥" + data.getData().getTotalPrice());
                break;
            }
        }
        return null;
    }

    /**
     * 初始化顶部栏
     */
    private void initTopBar() {
        // 设置顶部
        TextView title = (TextView) rootView.findViewById(R.id.layout_top_tittle_Tv);
        // Each top-bar view is looked up and used only if the layout has it.
        if (title != null) {
            title.setText("购物车");
        }

        View topLeft = rootView.findViewById(R.id.Layout_top_left_check_RL);
        if (topLeft != null) {
            // 隐藏顶部左侧图标
            topLeft.setVisibility(View.GONE);
        }

        View topRightText = rootView.findViewById(R.id.layout_top_tittle_right_txt);
        if (topRightText != null) {
            // 右侧按钮
            this.editButton = (TextView) rootView.findViewById(R.id.layout_top_tittle_right_txt);
        }
        // 显示
        editButton.setVisibility(View.VISIBLE);
        editButton.setText("编辑");
        // 编辑按钮
        editButton.setOnClickListener(v -> {
            // editMode belongs to this instance and starts at 0, matching the fresh "编辑" button.
            // The adapter gets 1 for delete mode and 0 otherwise.
            if (editMode == 0) {
                editMode = 1;
                editButton.setText("取消");
                adapter.setDeleteMode(1);
            } else {
                editMode = 0;
                editButton.setText("编辑");
                adapter.setDeleteMode(0);
            }
        });

    }

    private void confirmDelete(int itemPosition, ShoppingCartGoodsList.GoodsListBean goods) {
        // Does nothing once the activity is gone, since the dialog is shown through it.
        if (!isActivityAlive())
            return;

        // 显示确认框
        activity.showDialog("确定要删除" + goods.getGoodName() + "吗？", "取消", "确认", new ConfirmCallback() {

            @Override
            public void onCancel() {

            }

            // Sends the delete (102) and reloads the cart at once; the 102 answer triggers a
            // second reload.
            @Override
            public void onConfirm() {
                // 请求删除
                RequestManager.getInstance().requestDeleteGoods(ShoppingCartFragment.this, 102, goods.getId());

                // 请求购物车
                loadCart();
            }
        });
    }

    @Override
    public void onResponse(Object result, int requestCode) {
        // Hides the loading view for every response; the base handling runs only for a logged-in
        // user.
        if (isActivityAlive())
            activity.hideLoading();
        if (UserSession.getInstance().isLoggedIn()) {
            super.onResponse(result, requestCode);
        }
    }

    @Override
    public void onRefreshData(RefreshDataEventType eventType) {
        // Reloads the cart for every refresh event, without checking closeName.
        super.onRefreshData(eventType);
        loadCart();
    }
}
