/*
 * Lists sale detail records as rows, each with an order number, a time and three bean counts. The
 * counts are rendered from HTML so each number appears colored and enlarged after its label. The
 * list given to the constructor is kept, and addDetails appends later pages to it and then
 * refreshes the whole list with notifyDataSetChanged. Creation and binding go through
 * createItemViewHolder and bindDetail.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.SaleDetailListBean;

import java.util.ArrayList;
import java.util.List;

public class SalesDetailRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * The constructor replaces this with the caller's list. addDetails adds to that same object,
     * so the caller's list grows too and must be modifiable.
     */
    private List<SaleDetailListBean> details = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        // The cast is valid because createItemViewHolder creates every holder.
        bindDetail((SalesDetailViewHolder) holder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public SalesDetailRecyclerAdapter(Context context, List<SaleDetailListBean> details) {
        inflater = LayoutInflater.from(context);
        this.details = details;
        this.context = context;
    }


    @NonNull
    public SalesDetailViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SalesDetailViewHolder(inflater.inflate(R.layout.item_sale_detail_recycler_adapter, parent, false));
    }

    /**
     * Position must be within 0..size-1. All five views are set on every bind, so recycled rows
     * never keep old values.
     */
    public void bindDetail(@NonNull SalesDetailViewHolder holder, int position) {
        SaleDetailListBean detailBean = this.details.get(position);
        holder.orderNumberText.setText("订单编号：" + detailBean.getOrderNo());
        holder.timeText.setText(detailBean.getTime());

        // Html.fromHtml turns the markup into styled text, so the label stays plain and the count
        // is drawn in #e55d1f at a larger size. For example, 12 gold beans shows the label
        // followed by a large orange 12.
        holder.goldBeansText.setText(Html.fromHtml("金豆：<font color='#e55d1f'><big>" + detailBean.getGoldNum() + "<big></font>"));
        holder.boleBeansText.setText(Html.fromHtml("伯乐金豆：<font color='#e55d1f'><big>" + detailBean.getBlGoldNum() + "<big></font>"));
        holder.normalBeansText.setText(Html.fromHtml("普豆：<font color='#e55d1f'><big>" + detailBean.getIbeannum() + "<big></font>"));
    }


    @Override
    public int getItemCount() {
        return this.details.size();
    }

    /**
     * Appends without clearing, so a paging caller passes only the new page. notifyDataSetChanged
     * then rebinds every visible row, not just the added ones.
     */
    public void addDetails(List<SaleDetailListBean> details) {
        this.details.addAll(details);
        notifyDataSetChanged();
    }

    class SalesDetailViewHolder extends RecyclerView.ViewHolder {
        TextView goldBeansText;
        TextView boleBeansText;
        TextView normalBeansText;
        TextView timeText;
        TextView orderNumberText;


        /**
         * Each id must exist in item_sale_detail_recycler_adapter, because bindDetail uses these
         * fields without null checks.
         */
        SalesDetailViewHolder(View itemView) {
            super(itemView);
            goldBeansText = itemView.findViewById(R.id.tvOrderGoldBeans);
            boleBeansText = itemView.findViewById(R.id.tvOrderBoleBeans);
            normalBeansText = itemView.findViewById(R.id.tvOrderNormalBeans);
            timeText = itemView.findViewById(R.id.tvOrderTime);
            orderNumberText = itemView.findViewById(R.id.tvOrderNumber);
        }
    }
}
