/*
 * Shows the repayment types of a credit payment choice as a single-choice list of text rows,
 * drawing selected rows in the topic colour and the rest in black. The selected flag lives on each
 * RepaymentBean. A tap clears every bean, sets the tapped one and passes its id to the listener
 * supplied by the activity. The whole list is then redrawn so that only one row keeps the
 * highlight.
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

public class CreditTypeAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<CreditPayTypeBean.RepaymentBean> repayments = new ArrayList<>();
    private Context context;
    private CreditPayMethodChooseActivity.ItemSelectListener listener;

    public CreditTypeAdapter(Context context, List<CreditPayTypeBean.RepaymentBean> repayments, CreditPayMethodChooseActivity.ItemSelectListener itemSelectListener) {
        inflater = LayoutInflater.from(context);
        this.repayments = repayments;
        this.listener = itemSelectListener;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // Delegating to the base class gives every row view type 0, so createTypeViewHolder
        // ignores viewType and always inflates the same layout.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createTypeViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindTypeViewHolder((TypeViewHolder) holder,position);
    }

    @NonNull
    public TypeViewHolder createTypeViewHolder(@NonNull ViewGroup parent, int viewType){
        return new TypeViewHolder(inflater.inflate(R.layout.item_base_textview_for_all,parent,false));
    }

    public void bindTypeViewHolder(@NonNull TypeViewHolder holder, int position){
        CreditPayTypeBean.RepaymentBean bean = repayments.get(position);
        holder.label.setText(bean.getName());
        // Both colours are set explicitly because a recycled row would otherwise keep the colour
        // from its last bind.
        if (bean.isSelected()){
            holder.label.setTextColor(context.getResources().getColor(R.color.topic_color));
        }else {
            holder.label.setTextColor(context.getResources().getColor(R.color.Black));
        }
        holder.label.setOnClickListener(v -> {
            // Resetting every bean before marking the tapped one keeps the repayment types
            // mutually exclusive.
            for (CreditPayTypeBean.RepaymentBean repayment : repayments) {
                repayment.setSelected(false);
            }
            if (bean.isSelected()){
                bean.setSelected(false);
            }else {
                bean.setSelected(true);
                listener.onItemSelected(bean.getId());
            }
            // Rebinds all rows, not only the tapped one, so the row that was highlighted before
            // also changes back to black.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return repayments.size();
    }

    class TypeViewHolder extends RecyclerView.ViewHolder{

        TextView label;

        TypeViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tvBase);
        }
    }

}
