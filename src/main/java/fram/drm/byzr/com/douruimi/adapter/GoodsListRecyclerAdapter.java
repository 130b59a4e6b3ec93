/*
 * Renders the goods on an order confirmation screen: each row shows the good's name, code, spec,
 * price rounded to two decimals, quantity and image, plus a nested RecyclerView of that good's
 * discounts. Choosing a discount in the nested adapter's callback stores it on the good's bean and
 * updates the row's discount text. Because fillViewHolder reads getSelectedDiscount on every bind,
 * the chosen discount is kept in the data list rather than in the view, so it is shown again after
 * the row is recycled.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.OrderConfirmDetailBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.view.DynamicLinearLayoutManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsListRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<OrderConfirmDetailBean.GoodsListBean> goods = new ArrayList<>();

    public GoodsListRecyclerAdapter(Context context, List<OrderConfirmDetailBean.GoodsListBean> goods) {
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @NonNull
    public GoodsListRecyclerAdapter.GoodsListViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsListViewHolder(inflater.inflate(R.layout.item_goods_list_recycler_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        fillViewHolder((GoodsListRecyclerAdapter.GoodsListViewHolder) viewHolder, i);
    }

    public void fillViewHolder(@NonNull final GoodsListRecyclerAdapter.GoodsListViewHolder viewHolder, int i) {
        final OrderConfirmDetailBean.GoodsListBean bean = goods.get(i);
        // Created anew on each bind because a LayoutManager can be attached to only one
        // RecyclerView, and setLayoutManager below replaces the one left from the previous bind of
        // this holder.
        final DynamicLinearLayoutManager linearLayoutManager = new DynamicLinearLayoutManager(context);
        viewHolder.nameView.setText(bean.getGoodName());
        viewHolder.goodsNoView.setText("产品代码：" + bean.getGoodsNo());
        viewHolder.specView.setText("产品规格：" + bean.getGuige());
        // Rounds half up to two places, so a price of 12.345 shows "￥12.35" and 12.5 shows
        // "￥12.50".
        viewHolder.priceView.setText("￥" + bean.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        viewHolder.amountView.setText("X" + bean.getAmount());
        // A null selection means no discount has been chosen yet, so a prompt asking the user to
        // choose one is shown instead of a name.
        viewHolder.freePayView.setText(bean.getSelectedDiscount() == null ? "请选择优惠" : bean.getSelectedDiscount().getName());
        viewHolder.giftRecycler.setLayoutManager(linearLayoutManager);
        // A new nested adapter is built per bind; its callback captures this bind's bean and
        // holder, writing the choice to the bean first so a later rebind shows the same name.
        viewHolder.giftRecycler.setAdapter(new ConfirmOrderGoodsGiftRecyclerAdapter(context, bean.getDiscounts(), discount -> {
            bean.setSelectedDiscount(discount);
            viewHolder.freePayView.setText(discount.getName());
        }));
        // Loads the good's icon at 250 by 250 with the shared image options into the row's image
        // view.
        Glide.with(context).load(bean.getIcon()).apply(ImageUtil.getInstance().getImageOptions(250, 250)).into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }



    class GoodsListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView giftRecycler;
        TextView nameView;
        TextView goodsNoView;

        TextView specView;
        TextView priceView;
        TextView freePayView;
        TextView amountView;
        ImageView imageView;

        GoodsListViewHolder(View view) {
            super(view);
            giftRecycler = view.findViewById(R.id.recyclerViewGoodsGiftChoose);
            nameView = view.findViewById(R.id.tvGoodsName);
            goodsNoView = view.findViewById(R.id.tvGoodsNo);
            specView = view.findViewById(R.id.tvGoodsGuiGe);
            priceView = view.findViewById(R.id.tvGoodsPrice);
            freePayView = view.findViewById(R.id.tvFreePayDes);
            amountView = view.findViewById(R.id.tvGoodsAmount);
            imageView = view.findViewById(R.id.ivConfirmOrderTopPic);
        }
    }
}
