/*
 * Lists discount coupons in a RecyclerView and fills each row from a DiscountListBean according to
 * its type. When mode is 1, each row also shows a checkbox that records selection on the bean
 * itself. The caller reads selections back through getCoupons, which returns the same list the
 * checkboxes write into. addCoupons appends more coupons and redraws every row. The framework
 * overrides forward to typed helpers, which create and bind the rows.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.DiscountListBean;

import java.util.ArrayList;
import java.util.List;

public class CouponListAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<DiscountListBean> coupons = new ArrayList<>();
    private Context context;
    /**
     * Any value other than 1 hides the checkbox, so in those modes the list only displays coupons.
     */
    private int mode;

    public CouponListAdapter(Context context,@NonNull List<DiscountListBean> coupons,int mode) {
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.coupons = coupons;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCouponViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindCouponViewHolder((CouponViewHolder) holder,position);
    }

    @NonNull
    public CouponViewHolder createCouponViewHolder(@NonNull ViewGroup parent, int viewType){
        return new CouponViewHolder(inflater.inflate(R.layout.item_coupon_adapter,parent,false));
    }

    public void bindCouponViewHolder(@NonNull CouponViewHolder holder, int position){
        DiscountListBean bean = coupons.get(position);
        if (mode == 1){
            holder.checkBox.setVisibility(View.VISIBLE);
        }else {
            holder.checkBox.setVisibility(View.GONE);
        }
        // The strings start empty, so a type outside 1 to 3 binds blank text instead of whatever
        // the recycled row showed last.
        String top = "";
        String mid = "";
        String bottom = "";
        switch (bean.getType()){

            case 1:{
                //1：现金券/ 3、打折优惠券/2、赠料券
                holder.typeText.setText("现金券");
                // For type 1 the top line holds the amount: a price of 10 shows ￥10. Types 2 and 3
                // put the coupon name there instead.
                top = "￥"+bean.getPrice();
                mid = "有效时间"+bean.getLimitTime();
                bottom = "豆米专用券";
                break;
            }

            case 2:{

                holder.typeText.setText("赠料券");

                top = bean.getName();
                mid = "有效时间"+bean.getLimitTime();
                bottom = bean.getGiftName();
                break;
            }

            case 3:{

                holder.typeText.setText("打折优惠券");

                top = bean.getName();
                mid = "有效时间"+bean.getLimitTime();
                // A discount value of 8 produces the bottom line 可使用此券，让商品打8折.
                bottom = "可使用此券，让商品打"+bean.getDiscount()+"折";
                break;
            }
        }
        holder.topText.setText(top);
        holder.midText.setText(mid);
        holder.bottomText.setText(bottom);

        // The checked state lives on the bean, not the view, so it is restored each time a row is
        // bound, with the previous bind's listener taken off first.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(bean.isSelected());
        // The lambda captures the position at bind time. addCoupons only appends, so the positions
        // of existing rows stay the same.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> coupons.get(position).setSelected(isChecked));
    }
    /**
     * Returns the adapter's own list, not a copy, so the selected flags set by the checkboxes are
     * visible to the caller.
     */
    public List<DiscountListBean> getCoupons(){
        return coupons;
    }
    @Override
    public int getItemCount() {
        return coupons.size();
    }

    public void addCoupons(@NonNull List<DiscountListBean> list){
        // Appends to the list given to the constructor, so the caller's list grows too and must
        // accept additions. notifyDataSetChanged rebinds every row, not only the new ones.
        coupons.addAll(list);
        notifyDataSetChanged();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder{

        TextView typeText;
        TextView topText;
        TextView midText;
        TextView bottomText;
        CheckBox checkBox;

        CouponViewHolder(View itemView) {
            super(itemView);
            typeText = itemView.findViewById(R.id.tvType);
            topText = itemView.findViewById(R.id.tvTop);
            midText = itemView.findViewById(R.id.tvMid);
            checkBox = itemView.findViewById(R.id.checkBox);
            bottomText = itemView.findViewById(R.id.tvBottom);
        }
    }

}
