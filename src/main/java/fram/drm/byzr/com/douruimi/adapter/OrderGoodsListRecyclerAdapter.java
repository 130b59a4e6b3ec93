/*
 * Lists the goods of an order in a compact row per OrderListBean.GoodsBean, showing quantity,
 * name, unit price, product code, spec, a gift marker and a picture. The adapter has no click
 * handling. The list is set once in the constructor, and each bind reads it by position.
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
import fram.drm.byzr.com.douruimi.model.OrderListBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderGoodsListRecyclerAdapter extends RecyclerView.Adapter<OrderGoodsListRecyclerAdapter.OrderGoodsViewHolder> {
    private List<OrderListBean.GoodsBean> goods = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    public OrderGoodsListRecyclerAdapter(Context context, List<OrderListBean.GoodsBean> goods) {
        // Keeps the caller's list reference without copying, so changes to that list appear only
        // after a notify call on this adapter.
        this.goods = goods;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public OrderGoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderGoodsViewHolder(inflater.inflate(R.layout.item_order_goods_list_recycler_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderGoodsViewHolder holder, int position) {
        OrderListBean.GoodsBean bean = goods.get(position);
        // Quantity has its own view here, e.g. an amount of 3 shows "X3".
        holder.amountView.setText("X"+bean.getAmount());
        holder.nameView.setText(bean.getGoodsName());
        holder.priceView.setText("￥" + bean.getInglePrice());
        holder.codeView.setText("产品代码：" + bean.getGoodsNo());
        holder.guigeView.setText("产品规格：" + bean.getGuige());
        // The marker shows only for a gift value of exactly 1 and is hidden for any other value;
        // both branches are set so that recycled rows do not keep a stale state.
        if (bean.getGift() == 1) {
            holder.freeView.setVisibility(View.VISIBLE);
        } else {
            holder.freeView.setVisibility(View.GONE);
        }
        // The picture is requested with ImageUtil options sized 200 by 200.
        Glide.with(context).load(bean.getIcon()).apply(ImageUtil.getInstance().getImageOptions(200, 200)).into(holder.picView);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    class OrderGoodsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;
        TextView guigeView;
        TextView freeView;
        TextView priceView;
        TextView amountView;
        ImageView picView;

        /**
         * Child views are looked up once when the row is inflated, so each bind only sets their
         * content.
         */
        OrderGoodsViewHolder(View itemView) {
            super(itemView);
            amountView = itemView.findViewById(R.id.tvGoodsAmount);
            nameView = itemView.findViewById(R.id.tvGoodsName);
            codeView = itemView.findViewById(R.id.tvGoodsNo);
            guigeView = itemView.findViewById(R.id.tvGoodGuiGe);
            freeView = itemView.findViewById(R.id.tvAddFree);
            priceView = itemView.findViewById(R.id.tvGoodsPrice);
            picView = itemView.findViewById(R.id.ivConfirmOrderTopPic);
        }
    }
}
