/*
 * Displays a credit repayment plan as a read-only RecyclerView, one row per CreditPlaneModel with
 * the stage, its date, and the principal and interest it includes. Rows have no listeners. The
 * framework overrides call typed helpers for creation and binding, and the list passed in is used
 * as it is.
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
import fram.drm.byzr.com.douruimi.model.CreditPlaneModel;

import java.util.ArrayList;
import java.util.List;

public class CreditPlaneRecyclerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<CreditPlaneModel> planes = new ArrayList<>();
    private Context context;

    public CreditPlaneRecyclerAdapter(Context context, List<CreditPlaneModel> planes) {
        inflater = LayoutInflater.from(context);
        this.planes = planes;
        this.context = context;
    }


    @Override
    public int getItemViewType(int position) {
        // Delegating to the base class gives every row view type 0, which is why
        // createPlaneViewHolder ignores viewType.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createPlaneViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindPlaneViewHolder((PlaneViewHolder) holder,position);
    }

    @NonNull
    public PlaneViewHolder createPlaneViewHolder(@NonNull ViewGroup parent, int viewType){
        return new PlaneViewHolder(inflater.inflate(R.layout.item_credit_plane_recycler_adapter,parent,false));
    }

    public void bindPlaneViewHolder(@NonNull PlaneViewHolder holder, int position){
        CreditPlaneModel model = planes.get(position);

        // The stage value is followed directly by the fixed suffix 还款, with no separator.
        holder.batchText.setText(model.getStage()+"还款");

        holder.dateText.setText(model.getTime());

        // Amount and interest are joined as text, not added: an amount of 1000 and interest of
        // 12.5 produce 包含 本金：1000+ 利息：12.5.
        holder.payDetailText.setText("包含 本金："+model.getAmount()+"+ 利息："+model.getInterest());

    }

    @Override
    public int getItemCount() {
        return planes.size();
    }

    class PlaneViewHolder extends RecyclerView.ViewHolder{

        TextView dateText;
        TextView batchText;
        TextView payDetailText;

        PlaneViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.tvDate);
            batchText = (TextView) itemView.findViewById(R.id.tvBatch);
            payDetailText = (TextView) itemView.findViewById(R.id.tvPayDetail);

        }
    }

}
