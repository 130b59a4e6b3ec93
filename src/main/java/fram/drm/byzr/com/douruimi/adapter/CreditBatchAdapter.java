/*
 * Shows the repayment batches of a credit payment choice as a single-choice list of text rows,
 * drawing selected rows in the topic colour and the rest in black. Selection is stored on each
 * BatchBean. A tap clears every bean, then sets the tapped one and passes its id to the listener
 * supplied by the activity. Each tap redraws the whole list, so the previous choice goes back to
 * black.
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
import fram.drm.byzr.com.douruimi.activity.credit.CreditPayMethodChooseActivity;
import fram.drm.byzr.com.douruimi.model.CreditPayTypeBean;

import java.util.ArrayList;
import java.util.List;

public class CreditBatchAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<CreditPayTypeBean.BatchBean> batches = new ArrayList<>();
    private Context context;
    private CreditPayMethodChooseActivity.ItemSelectListener listener;

    public CreditBatchAdapter(Context context, List<CreditPayTypeBean.BatchBean> batches, CreditPayMethodChooseActivity.ItemSelectListener itemSelectListener) {
        inflater = LayoutInflater.from(context);
        this.batches = batches;
        this.context = context;
        this.listener = itemSelectListener;
    }


    @Override
    public int getItemViewType(int position) {
        // Delegating to the base class gives every row view type 0, which is why
        // createBatchViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBatchViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindBatchViewHolder((BatchViewHolder) holder,position);
    }

    @NonNull
    public BatchViewHolder createBatchViewHolder(@NonNull ViewGroup parent, int viewType){
        return new BatchViewHolder(inflater.inflate(R.layout.item_base_textview_for_all,parent,false));
    }

    public void bindBatchViewHolder(@NonNull BatchViewHolder holder, int position){
        CreditPayTypeBean.BatchBean bean = batches.get(position);
        holder.label.setText(bean.getName());
        // The colour is set in both branches because a recycled row keeps the colour from its last
        // bind.
        if (bean.isSelected()){
            holder.label.setTextColor(context.getResources().getColor(R.color.topic_color));
        }else {
            holder.label.setTextColor(context.getResources().getColor(R.color.Black));
        }
        holder.label.setOnClickListener(v -> {
            // Clearing every bean first means at most one batch is marked selected after any tap.
            for (CreditPayTypeBean.BatchBean batch : batches) {
                batch.setSelected(false);
            }
            if (bean.isSelected()){
                bean.setSelected(false);
            }else {
                bean.setSelected(true);
                listener.onItemSelected(bean.getId());
            }
            // A full refresh is needed because the row that was selected before may be bound to
            // another holder and must be redrawn in black.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return batches.size();
    }

    class BatchViewHolder extends RecyclerView.ViewHolder{

        TextView label;

        BatchViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvBase);
        }
    }

}
