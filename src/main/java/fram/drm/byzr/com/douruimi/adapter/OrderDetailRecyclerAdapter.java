/*
 * Lists the goods of one order, binding name, unit price with quantity, spec, a gift marker and a
 * picture for each OrderDetailBean.GoodsBean. Each row also has a buy-again control that opens
 * GoodsDetailsActivity for that product and passes its goods id as the string extra "id". The list
 * is set once at construction and read by position in every bind.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.model.OrderDetailBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailRecyclerAdapter extends RecyclerView.Adapter<OrderDetailRecyclerAdapter.OrderDetailViewHolder> {
    private List<OrderDetailBean.GoodsBean> goods = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public OrderDetailRecyclerAdapter(Context context, List<OrderDetailBean.GoodsBean> goods) {
        // Stores the caller's list reference; the adapter never changes it, and a null list would
        // fail in getItemCount.
        this.goods = goods;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public OrderDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderDetailViewHolder(inflater.inflate(R.layout.item_order_detail_recycler_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderDetailViewHolder holder, int position) {
        // Declared final so that the anonymous click listener below can capture it.
        final OrderDetailBean.GoodsBean item = goods.get(position);
        holder.nameView.setText(item.getGoodsName());
        // Unit price and quantity share one line, e.g. inglePrice 9.9 and amount 2 give "￥9.9
        // X2".
        holder.priceView.setText("￥" + item.getInglePrice() + "    X" + item.getAmount());
        holder.guigeView.setText("产品规格：" + item.getGuige());
        // The listener is replaced on each bind so that a recycled row opens the product it now
        // shows.
        holder.buyAgainView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The id is sent as a String through concatenation, so the receiving activity has
                // to read it as a string extra.
                intent.putExtra("id", item.getGoodsId() + "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Only a gift value of exactly 1 shows the marker; both branches set visibility because
        // recycled rows keep their old state.
        if (item.getGift() == 1) {
            holder.freeView.setVisibility(View.VISIBLE);
        } else {
            holder.freeView.setVisibility(View.GONE);
        }
        Glide.with(context).load(item.getIcon()).apply(ImageUtil.getInstance().getImageOptions(90, 90)).into(holder.picView);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class OrderDetailViewHolder extends RecyclerView.ViewHolder {
        TextView buyAgainView;
        TextView guigeView;
        TextView priceView;
        TextView nameView;
        TextView freeView;
        ImageView picView;

        OrderDetailViewHolder(View itemView) {
            super(itemView);
            buyAgainView = itemView.findViewById(R.id.tvBuyAgain);
            guigeView = itemView.findViewById(R.id.tvGoodsGuiGe);
            priceView = itemView.findViewById(R.id.tvGoodsPrice);
            nameView = itemView.findViewById(R.id.tvGoodsName);
            picView = itemView.findViewById(R.id.ivGoodsPic);
            freeView = itemView.findViewById(R.id.tvAddFree);
        }
    }
}
