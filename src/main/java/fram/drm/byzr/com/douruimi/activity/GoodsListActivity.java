/*
 * Shows the goods of an order being confirmed and hands them back as the activity result. The list
 * arrives as a JSON array in the "data" extra; readGoodsList parses it and initRecycler shows it
 * in a one-column list. When the screen closes, returnGoodsList builds one compact entry per item
 * with its amount, chosen discount id or -1, and goods id. It returns these as JSON under "data",
 * with the whole list re-serialized under "goodsList".
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.GoodsListRecyclerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.GoodsListDataJsonBean;
import fram.drm.byzr.com.douruimi.model.OrderConfirmDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsListActivity extends BaseActivity {

    /**
     * The same list object is given to the adapter and read by returnGoodsList when the screen
     * closes.
     */
    private ArrayList<OrderConfirmDetailBean.GoodsListBean> goodsList;
    private RecyclerView goodsRecycler;

    @Override
    public void onFinished() {

        // The top-bar button and the back key both go through returnGoodsList, so the result is
        // always set before closing.
        setTopBar("商品清单", v -> returnGoodsList());

        readGoodsList();

        goodsRecycler = findViewById(R.id.recyclerViewGoodsList);
        initRecycler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    private void returnGoodsList() {
        List<GoodsListDataJsonBean.DataBean> info = new ArrayList<>();
        for (OrderConfirmDetailBean.GoodsListBean bean : goodsList) {
            GoodsListDataJsonBean.DataBean dataBean = new GoodsListDataJsonBean.DataBean();
            dataBean.setAmount(bean.getAmount());
            // -1 marks an item with no selected discount. Otherwise the discount's id is sent.
            dataBean.setDiscountGoodsId(bean.getSelectedDiscount() == null ? -1 : bean.getSelectedDiscount().getId());
            dataBean.setId(bean.getId());
            info.add(dataBean);
        }

        Intent intent = new Intent();
        intent.putExtra("data", new Gson().toJson(info));
        intent.putExtra("goodsList", new Gson().toJson(goodsList));
        // RESULT_OK is set even when nothing changed, so the caller always receives both extras.
        setResult(RESULT_OK, intent);
        
        finish();
    }

    @Override
    public void onBackPressed() {
        returnGoodsList();
        // By this point the result is set and finish() has been requested, and the base back
        // handling still runs.
        super.onBackPressed();
    }

    private void initRecycler() {
        GoodsListRecyclerAdapter adapter = new GoodsListRecyclerAdapter(this, goodsList);

        // A one-column vertical grid, i.e. a plain list.
        GridLayoutManager manager = new GridLayoutManager(this, 1, LinearLayoutManager.VERTICAL, false);
        goodsRecycler.setLayoutManager(manager);

        goodsRecycler.setAdapter(adapter);
    }

    private void readGoodsList() {
        Intent intent = getIntent();

        String goodsString = intent.getStringExtra("data");

        // Gson returns null when the extra is missing, and returnGoodsList's loop needs a
        // non-null list.
        goodsList = new Gson().fromJson(goodsString, new TypeToken<List<OrderConfirmDetailBean.GoodsListBean>>() {}.getType());

    }

    @Override
    public Object handleResponse(String data, int requestCode) {
        return null;
    }
}
