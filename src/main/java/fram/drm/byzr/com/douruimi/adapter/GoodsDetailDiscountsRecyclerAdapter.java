/*
 * Lists the discounts attached to a goods detail, one row per discount with its type name and its
 * description. Creation and binding delegate to the inflateViewHolder and fillViewHolder helpers,
 * and the list given to the constructor is read directly by position. No method here replaces or
 * adds to the list, so any change to it made elsewhere only appears after the owner notifies the
 * adapter.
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
import fram.drm.byzr.com.douruimi.model.GoodDetailBean;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailDiscountsRecyclerAdapter extends  RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty initial list is replaced by the constructor argument, so only the caller's list is
     * ever displayed.
     */
    private List<GoodDetailBean.DiscountsBean> discounts = new ArrayList<>();

    public GoodsDetailDiscountsRecyclerAdapter(Context context, List<GoodDetailBean.DiscountsBean> discounts) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.discounts = discounts;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return  inflateViewHolder(viewGroup,i);
    }
    @NonNull
    public GoodsDetailDiscountsRecyclerAdapter.GoodsDetailDiscountsViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsDetailDiscountsViewHolder(inflater.inflate(R.layout.item_goods_details_discounts_recycler_adapter, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        fillViewHolder(( GoodsDetailDiscountsViewHolder) viewHolder, i);
    }

    public void fillViewHolder(@NonNull GoodsDetailDiscountsRecyclerAdapter.GoodsDetailDiscountsViewHolder holder, int i) {
        // The position indexes the list directly, so the list must not shrink between a change and
        // the notification that follows it.
        GoodDetailBean.DiscountsBean bean = discounts.get(i);

        // The discount name goes to the content view and the type name to the separate label view.
        holder.contentView.setText(bean.getName());
        holder.typeNameView.setText(bean.getTypeName());
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return discounts.size();
    }

    class GoodsDetailDiscountsViewHolder extends RecyclerView.ViewHolder{
        TextView typeNameView;
        TextView contentView;

        public GoodsDetailDiscountsViewHolder(View view) {
            super(view);
            typeNameView  = view.findViewById(R.id.tvTypeName);
            // Both views are looked up once per holder, so binding only sets their text.
            contentView   = view.findViewById(R.id.tvContent);
        }
    }
}
