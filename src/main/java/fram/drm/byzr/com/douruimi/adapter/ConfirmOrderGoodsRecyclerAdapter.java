/*
 * Shows the goods of an order being confirmed as a RecyclerView list, one row per entry in the
 * goods list passed to the constructor. onCreateViewHolder and onBindViewHolder each forward to a
 * public typed helper: one inflates the row layout into a GoodsViewHolder, the other fills it with
 * the entry's icon and name. The list is kept by reference, so changes the caller makes to it
 * appear only after a notify call on this adapter.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.OrderConfirmDetailBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class ConfirmOrderGoodsRecyclerAdapter extends RecyclerView.Adapter{

    private LayoutInflater inflater;
    /**
     * The constructor overwrites this empty list, so passing null leaves goods null and
     * getItemCount fails with a NullPointerException on the first layout pass.
     */
    private List<OrderConfirmDetailBean.GoodsListBean> goods = new ArrayList<>();
    private Context context;

    public ConfirmOrderGoodsRecyclerAdapter(Context context, List<OrderConfirmDetailBean.GoodsListBean> goods) {
        inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createGoodsViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createGoodsViewHolder is the only place holders are made, so
        // every holder handed back here is a GoodsViewHolder.
        bindGoodsViewHolder((GoodsViewHolder) holder,position);
    }

    @NonNull
    public GoodsViewHolder createGoodsViewHolder(@NonNull ViewGroup parent, int viewType){
        return new GoodsViewHolder(inflater.inflate(R.layout.item_confirm_order_recycler_adapter,parent,false));
    }

    public void bindGoodsViewHolder(@NonNull GoodsViewHolder holder, int position){
        OrderConfirmDetailBean.GoodsListBean bean = goods.get(position);


        // Glide.with(context) ties the load to that context's lifecycle. The request options come
        // from ImageUtil with 90 and 90.
        Glide.with(context)
                .load(bean.getIcon())
                .apply(ImageUtil.getInstance().getImageOptions(90, 90))
                .into(holder.goodsIcon);

        holder.goodsName.setText(bean.getGoodName());
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    /**
     * Finds the icon and name views once per inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder{

        TextView goodsName;
        ImageView goodsIcon;

        GoodsViewHolder(View itemView) {
            super(itemView);
            goodsIcon = (ImageView) itemView.findViewById(R.id.ivConfirmOrderTopPic);
            goodsName = (TextView) itemView.findViewById(R.id.tvGoodsName);

        }
    }

}
