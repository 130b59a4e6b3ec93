/*
 * Lists refund requests as rows with spec, goods name, refund count, reason, refund amount, image,
 * order number, refund number, apply time and a state label. The return state code controls two
 * things in bindOrder: the label text and what a tap does. Codes 1 and 2 show a toast, codes 3 and
 * 4 open RefundDetailActivity with the bean under the "data" extra, and any other code does
 * nothing on tap and shows the placeholder label. The adapter keeps the caller's list, and
 * creation and binding are handed to createItemViewHolder and bindOrder.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.refund.RefundDetailActivity;
import fram.drm.byzr.com.douruimi.model.RefundOrderListBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class RefundOrderRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    private List<RefundOrderListBean> orders = new ArrayList<>();


    public RefundOrderRecyclerAdapter(Context context, List<RefundOrderListBean> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast is valid because createItemViewHolder produces every holder this adapter uses.
        bindOrder((RefundOrderViewHolder) viewHolder, i);
    }

    @NonNull
    public RefundOrderViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RefundOrderViewHolder(inflater.inflate(R.layout.item_refund_order_recycler_adapter, parent, false));
    }

    /**
     * Position i must be within the list. The whole row is rebound each time, so a recycled row
     * shows no leftover data from the order it held before.
     */
    public void bindOrder(@NonNull RefundOrderViewHolder viewHolder, int i) {
        final RefundOrderListBean orderListBean = orders.get(i);
        // Each bind sets a new listener in place of the old one, and it captures this position's
        // bean. A recycled row therefore acts on the order it currently shows.
        viewHolder.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // State is read again at click time from the captured bean, so the branches below
                // match the label set further down for the same code.
                if (orderListBean.getReturnState() == 1) {
                    ToastUtil.showShortToast("正在审核，请等候结果");
                } else if (orderListBean.getReturnState() == 2) {
                    ToastUtil.showShortToast("同意退货，处理中");
                } else if (orderListBean.getReturnState() == 3 || orderListBean.getReturnState() == 4) {
                    Intent intentOrder = new Intent(context, RefundDetailActivity.class);
                    // This putExtra overload takes a Serializable or Parcelable value, so the
                    // bean's type must implement one of them for this call to compile.
                    intentOrder.putExtra("data", orderListBean);
                    // The stored context may not be an Activity, and starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intentOrder.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentOrder);
                }

            }
        });
        viewHolder.guigeText.setText("规格：" + orderListBean.getGuige());
        viewHolder.nameText.setText(orderListBean.getGoodsName());
        viewHolder.amountText.setText("X" + orderListBean.getRefundCount());
        viewHolder.refundReasonText.setText("退货理由：" + orderListBean.getMemberRemark());
        // The total is concatenated as-is, with no rounding or currency sign added here.
        viewHolder.refundMoneyText.setText("退款金额：" + orderListBean.getRefundTotal());
        Glide.with(context)
                .load(orderListBean.getPic())
                .apply(ImageUtil.getInstance().getImageOptions(76, 76))
                .into(viewHolder.picImage);
        viewHolder.orderNumberText.setText("订单单号：" + orderListBean.getOrderNo());
        viewHolder.refundNoText.setText("退货单号：" + orderListBean.getRefundNo());
        viewHolder.applyTimeText.setText("申请时间：" + orderListBean.getApplyRefundTime());

        // The placeholder stays for any code outside 1 to 4. For example, a state of 0 or 5 shows
        // "-- --", and tapping that row does nothing.
        String stateStr = "-- --";//1-待处理 2-同意退货 3-拒绝退货 4-退货完成

        switch (orderListBean.getReturnState()) {
            case 1:

                stateStr = "待处理";
                break;
            case 2:

                stateStr = "同意退货";
                break;
            case 3:

                stateStr = "拒绝退货";
                break;
            case 4:

                stateStr = "退货完成";
                break;
        }

        // Set after the switch, so every bind overwrites the label a recycled row showed for its
        // previous order.
        viewHolder.stateText.setText(stateStr);
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }


    class RefundOrderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        TextView goodsPriceText;
        TextView applyTimeText;
        TextView refundReasonText;
        TextView orderNumberText;
        TextView stateText;
        TextView refundNoText;
        TextView refundMoneyText;
        TextView nameText;
        TextView priceText;
        ImageView picImage;
        TextView guigeText;
        TextView amountText;

        /**
         * Every id must be present in item_refund_order_recycler_adapter, because bindOrder calls
         * methods on these fields without null checks.
         */
        RefundOrderViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.lyRootView);
            goodsPriceText = itemView.findViewById(R.id.tvGodsPrice);
            applyTimeText = itemView.findViewById(R.id.tvRefundApplyTime);
            refundReasonText = itemView.findViewById(R.id.tvRefundGoodsAmount);
            orderNumberText = itemView.findViewById(R.id.tvOrderNumber);
            stateText = itemView.findViewById(R.id.tvRefundState);
            refundNoText = itemView.findViewById(R.id.tvRefundNo);
            refundMoneyText = itemView.findViewById(R.id.tvRefundMoney);
            nameText = itemView.findViewById(R.id.tvGoodsName);
            priceText = itemView.findViewById(R.id.tvGoodsPrice);
            picImage = itemView.findViewById(R.id.ivGoodsPic);
            guigeText = itemView.findViewById(R.id.tvGoodsGuiGe);
            amountText = itemView.findViewById(R.id.tvGoodsAmount);
        }
    }
}
