/*
 * Lists the goods of an order passed under "data" so the user can pick exactly one. Type 2, the
 * default, sends the choice to ApplyRefundActivity; any other type sends it to
 * PostEvaluationActivity unless the item is already commented. Both targets receive the chosen
 * item under "selected" and the whole order under "data". ApplyRefundActivity later posts a
 * CloseEventType naming this class.
 */
package fram.drm.byzr.com.douruimi.activity.refund;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.PostEvaluationActivity;
import fram.drm.byzr.com.douruimi.adapter.RefundGoodsListRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.OrderListBean;

import java.util.ArrayList;
import java.util.List;

//选择商品的列表
public class RefundGoodsListActivity extends BaseActivity {
    //2 申请退款，其他 发表评价
    private int type = 2;
    private RecyclerView goodsRecycler;
    private OrderListBean order;
    private Button submitButton;
    private RefundGoodsListRecyclerAdapter adapter;

    @Override
    public void onFinished() {
        setTopBarTitle("商品清单");
        // Must run before initGoodsList, which builds the adapter from order.getGoods().
        readIntentData();
        goodsRecycler = (RecyclerView) findViewById(R.id.recyclerViewGoodsList);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        initGoodsList();
    }

    private void initGoodsList() {
        // The adapter gets the order's goods list; submit reads the selection flags back through
        // adapter.getGoods().
        adapter = new RefundGoodsListRecyclerAdapter(this, order.getGoods());
        GridLayoutManager manager = new GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false);
        goodsRecycler.setLayoutManager(manager);
        goodsRecycler.setAdapter(adapter);
    }

    private void readIntentData() {
        Intent intent = getIntent();
        order = (OrderListBean) intent.getSerializableExtra("data");
        // Missing "type" keeps the refund flow (2).
        type = intent.getIntExtra("type", 2);
    }

    @Override
    public void initViews() {
        super.initViews();
        submitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                List<OrderListBean.GoodsBean> allGoods = adapter.getGoods();
                //选择的商品
                List<OrderListBean.GoodsBean> selected = new ArrayList<>();
                for (OrderListBean.GoodsBean bean : allGoods) {
                    if (bean.isSelected()) {
                        selected.add(bean);
                    }
                }
                // More than one ticked item is rejected, and so is none, so only a single
                // selection goes on.
                if (selected.size() > 1) {
                    ToastUtil.showLongToast("一次只能选择一种操作！");
                    return;
                }
                if (selected.size() == 0) {
                    ToastUtil.showLongToast("请先选择商品！");
                    return;
                }
                if (type == 2) {
                    Intent intent = new Intent(RefundGoodsListActivity.this, ApplyRefundActivity.class);
                    intent.putExtra("selected", selected.get(0));
                    intent.putExtra("data", order);
                    // Both targets are started with FLAG_ACTIVITY_NEW_TASK.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    // A comment value of 1 blocks evaluating the same item twice.
                    if (selected.get(0).getComment() == 1) {
                        ToastUtil.showShortToast("对不起，您已经评价过该商品！");
                        return;
                    }
                    Intent intent = new Intent(RefundGoodsListActivity.this, PostEvaluationActivity.class);
                    intent.putExtra("selected", selected.get(0));
                    intent.putExtra("data", order);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_goods_list;
    }
}
