/*
 * Shows a list of orders. Each row holds a nested list of its goods, action rows that depend on
 * the order's state, and buttons that open other screens or send cancel and confirm-receipt
 * requests. onBindViewHolder first sets row visibility through updateStateViews. It then sums the
 * goods amounts and checks comment flags, attaches listeners and fills the texts. The adapter
 * holds the very list passed to its constructor, so addOrders and the removals after a request
 * also change the caller's list. listType decides whether a finished order stays in the list with
 * a new state or is removed.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.OrderDetailActivity;
import fram.drm.byzr.com.douruimi.activity.pay.PayGoodsMethodChooseActivity;
import fram.drm.byzr.com.douruimi.activity.refund.RefundGoodsListActivity;
import fram.drm.byzr.com.douruimi.callback.ConfirmCallback;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleResponseCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.SelectItem;
import fram.drm.byzr.com.douruimi.model.OrderListBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.DynamicLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class OrderRecyclerAdapter extends RecyclerView.Adapter<OrderRecyclerAdapter.OrderViewHolder> {
    /**
     * The initializer is overwritten by the constructor, so the adapter keeps the caller's list
     * object rather than this empty one.
     */
    private List<OrderListBean> orders = new ArrayList<>();
    private LayoutInflater inflater;
    private BaseActivity activity;
    /**
     * A value of -1 keeps a row after cancel or confirm and redraws it with its new state. Any
     * other value removes the row from the list.
     */
    private int listType;

    public OrderRecyclerAdapter(BaseActivity activity, List<OrderListBean> data, int listType) {
        orders = data;
        this.listType = listType;
        inflater = LayoutInflater.from(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public OrderViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderViewHolder(inflater.inflate(R.layout.item_order_activity, parent, false));
    }

    /**
     * Returns the same list the adapter draws from. Callers that change it must call one of the
     * notify methods so the rows stay in step.
     */
    public List<OrderListBean> getOrders() {
        return orders;
    }

    @Override
    public void onBindViewHolder(@NonNull final OrderViewHolder holder, final int position) {
        // The order object is captured by every listener below, so each click acts on the order
        // bound here even if the holder is reused later.
        final OrderListBean order = orders.get(position);
        updateStateViews(order, holder);
        // totalAmount adds up each goods' amount. For example, goods with amounts 2 and 3 give
        // "共5件商品". isAllCommented turns false as soon as any goods has comment 0. An empty goods
        // list leaves it true, so the label then reads as commented.
        int totalAmount = 0;
        boolean isAllCommented = true;
        for (OrderListBean.GoodsBean goodsBean : order.getGoods()) {
            totalAmount += goodsBean.getAmount();
            if (goodsBean.getComment() == 0) {
                isAllCommented = false;
            }
        }

        // Opens the detail screen and passes the order id, not the order number, under "data".
        holder.orderNumberRow.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(activity, OrderDetailActivity.class);
                intent.putExtra("data", order.getOrderId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });

        // Passes the real pay price and the order number under the key "orderId". The cancel and
        // receive requests use getOrderId instead.
        holder.waitingPayButton.setOnClickListener(view -> {
            Intent intent = new Intent(activity, PayGoodsMethodChooseActivity.class);
            intent.putExtra("price", order.getRealpayPrice());
            intent.putExtra("orderId", order.getOrderNo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        });

        // The refund screen and the comment action below open the same activity with the whole
        // order. Type 2 is used here and type 1 for comments.
        holder.refundButton.setOnClickListener(view -> {
            Intent intentRefund = new Intent(activity, RefundGoodsListActivity.class);
            intentRefund.putExtra("data", order);
            intentRefund.putExtra("type", 2);
            intentRefund.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intentRefund);
        });
        // The label is set on every bind, since a recycled holder keeps the text of the order it
        // showed before.
        if (isAllCommented) {
            holder.commentText.setText("已评价 ");
        } else {
            holder.commentText.setText("评价");
        }
        // The loop reassigns isAllCommented, so the listener needs this final copy to capture it.
        final boolean allCommented = isAllCommented;
        holder.commentText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (allCommented) {
                    ToastUtil.showShortToast("已经评价过所有商品");
                } else {
                    Intent intent = new Intent(activity, RefundGoodsListActivity.class);
                    intent.putExtra("data", order);
                    intent.putExtra("type", 1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(intent);
                }
            }
        });


        holder.cancelButton.setOnClickListener(view -> {
            // Nothing happens on onCancel. The cancel request is sent only from onConfirm, passing the
            // order id as a string.
            activity.showDialog("确认要取消此订单吗？", "取消", "确认"
                    , new ConfirmCallback() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // The position is read from the holder when confirm is pressed, not
                            // when the row was bound.
                            RequestManager.getInstance().cancelOrder(
                                    new SimpleResponseCallback(holder.getAdapterPosition()) {
                                        @Override
                                        public Object handleResponse(String response, int id) {
                                            ToastUtil.showShortToast("订单取消成功！");
                                            // In the mixed list, the row stays and is redrawn with
                                            // state 4. Otherwise the row is dropped from the
                                            // shared list. The order is looked up now, as the
                                            // holder may show another order by the reply.
                                            int index = orders.indexOf(order);
                                            if (listType == -1) {
                                                orders.get(index).setState(4);
                                                notifyItemChanged(index);
                                            } else {
                                                orders.remove(index);
                                                notifyItemRemoved(index);
                                            }
                                            return null;
                                        }
                                    }, holder.getAdapterPosition(), "" + order.getOrderId());
                        }
                    });
        });

        // Asks for a pay password, showing the real pay price. The entered password is sent with
        // the fixed id 101 and the order id as a string. The two trailing listeners given to the
        // dialog do nothing.
        holder.receiveButton.setOnClickListener(view -> {
            DialogUtil.getInstance().showPayPasswordDialog(activity, order.getRealpayPrice(), "支付金额",
                    pwd -> RequestManager.getInstance().confirmReceive(
                            new SimpleResponseCallback(position) {
                                @Override
                                public Object handleResponse(String response, int id) {
                                    ToastUtil.showShortToast("订单确认成功！");
                                    // As with cancel, the order is looked up again when the reply
                                    // arrives. In the mixed list it becomes state 3, which
                                    // updateStateViews draws with the comment and refund row.
                                    int index = orders.indexOf(order);
                                    if (listType == -1) {
                                        orders.get(index).setState(3);
                                        notifyItemChanged(index);
                                    } else {
                                        orders.remove(index);
                                        notifyItemRemoved(index);
                                    }
                                    return null;
                                }
                            }, 101, pwd, "" + order.getOrderId()), view1 -> {
                    }, view1 -> {
                    });
        });

        // Builds the three price lines on every click, so they always match the order bound to the
        // row.
        holder.priceDetailText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                List<SelectItem> items = buildPriceItems(order);
                DialogUtil.getInstance().showBottomLeftRightDialog(activity, items);
            }
        });

        holder.orderNumberText.setText("订单编号:" + order.getOrderNo());
        holder.sendStateText.setText(CommonUtils.getOrderStatusText(order.getState()));
        holder.sendPriceText.setText("共" + totalAmount + "件商品(含运费" + order.getExpressPrice() + ")合计");
        holder.totalPriceText.setText("￥" + order.getRealpayPrice());
        // The progress text only shows a toast. Whether it is visible is set by updateStateViews.
        holder.progressText.setOnClickListener(view -> {
            ToastUtil.showShortToast("处理中，请等耐心等待业务人员核对");
        });
        // A new layout manager and goods adapter are made on every bind, so a recycled row never
        // keeps the previous order's goods.
        DynamicLinearLayoutManager linearLayoutManager = new DynamicLinearLayoutManager(activity);
        holder.goodsRecycler.setLayoutManager(linearLayoutManager);
        OrderGoodsListRecyclerAdapter goodsListRecyclerAdapter = new OrderGoodsListRecyclerAdapter(activity, order.getGoods());
        holder.goodsRecycler.setAdapter(goodsListRecyclerAdapter);
    }

    /**
     * Builds the price breakdown: total price, then the discount with a "-" prefix, then the real
     * pay price. The real pay line is the only one given 1 as its first argument; the other two
     * get 0. Values are joined as they are, with no rounding.
     */
    private List<SelectItem> buildPriceItems(OrderListBean order) {
        List<SelectItem> items = new ArrayList<>();
        items.add(new SelectItem(0, "￥" + order.getTotalPrice(),
                "商品总价"));
        items.add(new SelectItem(0, "￥-" + order.getDiscountPrice(),
                "订单优惠金额"));
        items.add(new SelectItem(1, "￥" + order.getRealpayPrice(),
                "实际支付费用"));
        return items;
    }

    /**
     * Maps order state to visible rows. State 0 shows the pay row with its button. State 9 shows
     * the pay row with only progress text. State 1, and any other (4, cancelled), shows no action
     * row. State 2 shows the receive row. State 3 shows the comment and refund row. Progress text
     * is hidden only for state 0.
     */
    private void updateStateViews(OrderListBean itemData, OrderViewHolder holder) {
        // Every branch sets all five views, since a reused holder keeps whatever visibility the
        // previous order left behind.
        switch (itemData.getState()) {
            case 0:
                holder.waitingPayRow.setVisibility(View.VISIBLE);
                holder.receiveRow.setVisibility(View.GONE);
                holder.commentActionRow.setVisibility(View.GONE);
                holder.waitingPayButton.setVisibility(View.VISIBLE);
                holder.progressText.setVisibility(View.GONE);

                break;
            case 9:
                holder.waitingPayRow.setVisibility(View.VISIBLE);
                holder.commentActionRow.setVisibility(View.GONE);
                holder.receiveRow.setVisibility(View.GONE);
                holder.waitingPayButton.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.VISIBLE);
                break;
            case 1:
            default:

                holder.waitingPayRow.setVisibility(View.GONE);
                holder.commentActionRow.setVisibility(View.GONE);
                holder.receiveRow.setVisibility(View.GONE);
                holder.waitingPayButton.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.VISIBLE);
                break;
            case 2:

                holder.waitingPayRow.setVisibility(View.GONE);
                holder.commentActionRow.setVisibility(View.GONE);
                holder.receiveRow.setVisibility(View.VISIBLE);
                holder.waitingPayButton.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.VISIBLE);
                break;
            case 3:

                holder.waitingPayRow.setVisibility(View.GONE);
                holder.commentActionRow.setVisibility(View.VISIBLE);
                holder.receiveRow.setVisibility(View.GONE);
                holder.waitingPayButton.setVisibility(View.GONE);
                holder.progressText.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets texts and listeners.
     */
    class OrderViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout orderNumberRow;
        TextView cancelButton;
        TextView receiveButton;
        TextView refundButton;
        RelativeLayout waitingPayRow;
        RelativeLayout commentActionRow;
        RelativeLayout receiveRow;
        RecyclerView goodsRecycler;
        TextView progressText;
        TextView commentText;
        TextView totalPriceText;
        TextView sendStateText;
        TextView sendPriceText;
        TextView orderNumberText;
        TextView waitingPayButton;
        TextView priceDetailText;

        OrderViewHolder(View itemView) {
            super(itemView);

            priceDetailText = itemView.findViewById(R.id.tvPriceDetail);
            orderNumberRow = itemView.findViewById(R.id.rlOrderNumber);
            cancelButton = itemView.findViewById(R.id.tvCancel);
            receiveButton = itemView.findViewById(R.id.tvMakeSureReceive);
            refundButton = itemView.findViewById(R.id.tvRefundGoods);
            waitingPayRow = itemView.findViewById(R.id.rlWaitingPay);
            commentActionRow = itemView.findViewById(R.id.rlTurnBackOrCommon);
            receiveRow = itemView.findViewById(R.id.rlMakeSureReceive);
            goodsRecycler = itemView.findViewById(R.id.recyclerViewGoodsDetail);
            progressText = itemView.findViewById(R.id.tvProgress);
            commentText = itemView.findViewById(R.id.tvCommon);
            totalPriceText = itemView.findViewById(R.id.tvTotalPrice);
            sendStateText = itemView.findViewById(R.id.tvOrderSendState);
            sendPriceText = itemView.findViewById(R.id.tvSendPrice);
            orderNumberText = itemView.findViewById(R.id.tvOrderNumber);
            waitingPayButton = itemView.findViewById(R.id.tvWaitingPay);
        }
    }

    /**
     * Appends to the list that was passed to the constructor and redraws every row.
     */
    public void addOrders(List<OrderListBean> data) {
        orders.addAll(data);
        notifyDataSetChanged();
    }
}
