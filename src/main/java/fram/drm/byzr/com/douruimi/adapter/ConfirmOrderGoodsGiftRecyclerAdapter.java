/*
 * Recycler adapter for picking one discount for an ordered item; the selection is stored on the
 * discount beans themselves. Each row shows a type label and the discount name. The name has a
 * reddish background when selected and gray otherwise. Tapping a name clears every bean's
 * selection, marks the tapped bean, rebinds all rows so the colors follow, and passes the chosen
 * bean to the listener.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.OrderConfirmDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 确认订单界面使用优惠券
 *
 */

public class ConfirmOrderGoodsGiftRecyclerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context context;
    private OnDiscountSelectListener listener;
    /**
     * The caller's list is used directly, so the selection flags set here are visible to whoever
     * owns the list.
     */
    private List<OrderConfirmDetailBean.GoodsListBean.DiscountsBean> discounts = new ArrayList<>();

    public ConfirmOrderGoodsGiftRecyclerAdapter(Context context,
                                                List<OrderConfirmDetailBean.GoodsListBean.DiscountsBean> discounts,
                                                OnDiscountSelectListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.discounts = discounts;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(inflater.inflate(R.layout.item_base_textview_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ItemHolder itemHolder = (ItemHolder) holder;

        OrderConfirmDetailBean.GoodsListBean.DiscountsBean bean = discounts.get(position);

        // Any type other than 1 or 2 keeps this default label.
        String typeLabel = "优惠";

        switch (bean.getType()){
            case 1:
                typeLabel = "赠料";
                break;
            case 2:
                typeLabel = "返现金券";
                break;
        }


        itemHolder.typeText.setText(typeLabel);
        itemHolder.nameText.setText(bean.getName());

        // Both branches set a color, so a recycled row never keeps the previous item's highlight.
        if (bean.isSelected()){
            itemHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.white_with_little_red));

        }else {
            itemHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.gray));
        }

        // With no listener, a tap does nothing at all, not even change the selection.
        itemHolder.nameText.setOnClickListener(view -> {
            if (listener!=null){
                // Colors the tapped row at once; notifyDataSetChanged then rebinds every row from
                // the beans anyway.
                itemHolder.nameText.setBackgroundColor(context.getResources().getColor(R.color.white_with_little_red));

                // Clearing every bean first keeps the choice single: tapping row 2 after row 0
                // leaves only row 2 selected.
                for (OrderConfirmDetailBean.GoodsListBean.DiscountsBean discount : discounts){
                    discount.setSelected(false);
                }
                bean.setSelected(true);

                notifyDataSetChanged();
                listener.onDiscountSelected(bean);

            }
        });

    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView typeText;
        RelativeLayout contentLayout;


        ItemHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.typeText = itemView.findViewById(R.id.tvType);
            this.contentLayout = itemView.findViewById(R.id.rlContent);

        }
    }

    /**
     * Called after the beans are updated, so the listener already sees the new selection in the
     * list.
     */
    public interface OnDiscountSelectListener{

        void onDiscountSelected(OrderConfirmDetailBean.GoodsListBean.DiscountsBean discountsBean);
    }

}
