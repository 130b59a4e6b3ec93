/*
 * Shows an order's goods as refund rows with name, code, quantity, spec, unit price, an image and
 * a checkbox, and stores each checkbox state on the goods bean itself. The adapter keeps the
 * caller's list, so getGoods returns that same list and the caller can read the selection back
 * from each bean's selected flag. onCreateViewHolder and onBindViewHolder hand off to
 * createItemViewHolder and bindGoods, which inflate the row layout and fill it from the bean at
 * the given position.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.OrderListBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundGoodsListRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this empty list with the caller's list, and the row count and all
     * binding read from it. Changes the caller makes to that list appear only after the adapter is
     * notified.
     */
    private List<OrderListBean.GoodsBean> goods = new ArrayList<>();

    public RefundGoodsListRecyclerAdapter(Context context, List<OrderListBean.GoodsBean> goods) {

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.goods = goods;
    }

    /**
     * Returns the live list rather than a copy. Each bean's isSelected matches the checkbox the
     * user last set for it, so a caller can filter this list to get the goods chosen for refund.
     */
    public List<OrderListBean.GoodsBean> getGoods() {
        return goods;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createItemViewHolder builds every holder and there is only one
        // view type.
        bindGoods((RefundGoodsViewHolder) viewHolder, i);
    }


    @NonNull
    public RefundGoodsViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RefundGoodsViewHolder(inflater.inflate(R.layout.item_refund_goods_list_recycler_adapter, parent, false));
    }

    /**
     * Position i must be in 0..size-1. Each text field joins a fixed label with the bean's value,
     * so a null value appears as the text "null".
     */
    public void bindGoods(@NonNull RefundGoodsViewHolder viewHolder, int i) {
        final OrderListBean.GoodsBean goodsBean = goods.get(i);
        viewHolder.nameText.setText(goodsBean.getGoodsName());
        viewHolder.noText.setText("产品代码：" + goodsBean.getGoodsNo());
        // For example, an amount of 3 is shown as "X3".
        viewHolder.amountText.setText("X" + goodsBean.getAmount());
        viewHolder.formatText.setText("产品规格：" + goodsBean.getGuige());
        viewHolder.priceText.setText("￥" + goodsBean.getInglePrice());
        //复选框选择、取消逻辑
        viewHolder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> goodsBean.setSelected(isChecked));
        viewHolder.checkBox.setChecked(goodsBean.isSelected());

        // The checkbox listener above is set again on every bind, before the box takes the bean's
        // state. A recycled row therefore updates only the bean it currently shows, never the one
        // it showed before.
        Glide.with(context)
                .load(goodsBean.getIcon())
                .apply(ImageUtil.getInstance().getImageOptions(200, 200))
                .into(viewHolder.picImage);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }


    /**
     * Looks up the row's child views once per inflated row, so a rebind does not search the view
     * tree again.
     */
    class RefundGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView amountText;

        RelativeLayout rootLayout;
        TextView nameText;
        TextView formatText;
        TextView priceText;
        TextView noText;
        ImageView picImage;
        CheckBox checkBox;


        /**
         * Each id must exist in item_refund_goods_list_recycler_adapter. Otherwise findViewById
         * returns null and the first setText on that field throws.
         */
        RefundGoodsViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.tvGoodsAmount);
            rootLayout = itemView.findViewById(R.id.rlRootView);
            nameText = itemView.findViewById(R.id.tvGoodsName);
            formatText = itemView.findViewById(R.id.tvGoodsFormat);
            priceText = itemView.findViewById(R.id.tvGoodsPrice);
            noText = itemView.findViewById(R.id.tvGoodsNo);
            picImage = itemView.findViewById(R.id.ivGoodsPic);
            checkBox = itemView.findViewById(R.id.checkBox);

        }
    }
}
