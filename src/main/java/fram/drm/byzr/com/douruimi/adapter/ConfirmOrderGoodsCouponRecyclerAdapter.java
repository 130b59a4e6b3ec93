/*
 * Read-only recycler adapter that lists an order's coupons as a type label plus a description.
 * onBindViewHolder maps the coupon type. Type 1 is cash, shown as the price rounded half-up to two
 * decimals. Type 2 is a gift coupon showing the gift name, and type 3 is a discount showing the
 * discount figure.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.DiscountListBean;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 查看优惠券详情
 *
 */

public class ConfirmOrderGoodsCouponRecyclerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private Context context;
    private List<DiscountListBean> discounts = new ArrayList<>();

    public ConfirmOrderGoodsCouponRecyclerAdapter(Context context, List<DiscountListBean> discounts) {
        this.inflater = LayoutInflater.from(context);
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

        DiscountListBean bean = discounts.get(position);

        // Types other than 1 to 3 leave both labels empty, which also clears text left on a
        // recycled row.
        String typeLabel = "";
        String nameLabel = "";

        switch (bean.getType()){

            case 1:
                typeLabel = "现金券:";
                // Example: a price of 12.345 shows as ￥12.35元, and 12.5 shows as ￥12.50元.
                nameLabel = "￥"+bean.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString()+"元";
                break;

            case 2:
                typeLabel = "赠料券:";
                nameLabel = bean.getGiftName();
                break;

            case 3:

                typeLabel = "打折优惠券:";
                // The discount value is inserted exactly as getDiscount returns it, with no
                // formatting.
                nameLabel = "可使用此券，让商品打"+bean.getDiscount()+"折";
                break;
        }


        itemHolder.nameText.setText(nameLabel);
        itemHolder.typeText.setText(typeLabel);

    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    class ItemHolder extends RecyclerView.ViewHolder{

        TextView nameText;
        TextView typeText;


        ItemHolder(View itemView) {
            super(itemView);
            this.nameText = itemView.findViewById(R.id.tvName);
            this.typeText = itemView.findViewById(R.id.tvType);

        }
    }
}
