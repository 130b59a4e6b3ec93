/*
 * Lists earnest-money discounts by name and description, and opens EarnestDiscountsActivity for
 * the tapped one. The tapped EarnestDiscountsModel travels in the intent under "data", together
 * with "type" set to "y". For putExtra to accept it, the model must be Serializable or Parcelable.
 * setDiscounts swaps in a new list and redraws every row.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.EarnestDiscountsActivity;
import fram.drm.byzr.com.douruimi.model.EarnestDiscountsModel;

import java.util.ArrayList;
import java.util.List;

public class DiscountsRecyclerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    private List<EarnestDiscountsModel> discounts = new ArrayList<>();
    private Context context;

    public DiscountsRecyclerAdapter(Context context, List<EarnestDiscountsModel> discounts) {
        inflater = LayoutInflater.from(context);
        this.discounts = discounts;
        this.context = context;
    }


    /**
     * Keeps the passed list by reference rather than copying it, so later edits to that list show
     * after the next notify call.
     */
    public void setDiscounts(List<EarnestDiscountsModel> discounts) {
        this.discounts = discounts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegating to the base class gives every row view type 0, matching the single layout
        // inflated in createDiscountViewHolder.
        return super.getItemViewType(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createDiscountViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindDiscountViewHolder((DiscountViewHolder) holder,position);
    }

    @NonNull
    public DiscountViewHolder createDiscountViewHolder(@NonNull ViewGroup parent, int viewType){
        return new DiscountViewHolder(inflater.inflate(R.layout.item_discounts_more,parent,false));
    }

    public void bindDiscountViewHolder(@NonNull DiscountViewHolder holder, int position){
        holder.nameText.setText(discounts.get(position).getName());

        holder.describeText.setText(discounts.get(position).getDescrib());

        // The position is captured at bind time, but the list is read at tap time, so after
        // setDiscounts the lookup resolves against the new list.
        holder.itemLayout.setOnClickListener(v -> {
            Intent intent = new Intent(context,EarnestDiscountsActivity.class);
            intent.putExtra("type","y");
            // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when context is not an
            // Activity, such as an application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("data",discounts.get(position));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }

    class DiscountViewHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public View itemLayout;
        public TextView describeText;

        public DiscountViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView)itemView.findViewById(R.id.discounts_name);
            describeText = (TextView)itemView.findViewById(R.id.discounts_des);
            itemLayout = itemView.findViewById(R.id.layout);
        }
    }

}
