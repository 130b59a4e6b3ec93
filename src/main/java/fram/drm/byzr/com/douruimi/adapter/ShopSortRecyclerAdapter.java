/*
 * Shows the goods of a category as cells with image, name, code, praise rate, price, a discount
 * badge and a hot badge. Tapping the image opens GoodsDetailsActivity with the goods id. Tapping
 * the cart icon sends an add-to-cart request through RequestManager with that id, and the callback
 * reports back with a toast. The constructor's list is kept, and addGoods appends to it and
 * refreshes everything.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.model.GoodsSortDetailBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopSortRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this with the caller's list, and addGoods writes into that same
     * list.
     */
    private List<GoodsSortDetailBean> goods = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        // The cast is valid because createItemViewHolder builds every holder.
        bindGoods((ShopSortViewHolder) viewHolder, i);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    public ShopSortRecyclerAdapter(Context context, @NonNull List<GoodsSortDetailBean> goods) {
        inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.context = context;
    }

    @NonNull
    public ShopSortViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopSortViewHolder(inflater.inflate(R.layout.item_goods_shop_sort_fragment, parent, false));
    }

    /**
     * Position must be within 0..size-1. Both click listeners are set again on each bind and
     * capture this position's bean, so a recycled cell acts on the goods it currently shows.
     */
    public void bindGoods(@NonNull ShopSortViewHolder holder, int position) {
        final GoodsSortDetailBean goodsSortDetailBean = this.goods.get(position);
        holder.picImage.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The id goes as a String extra built by concatenation, the same form the search
                // adapter sends to the same screen.
                intent.putExtra("id", "" + goodsSortDetailBean.getId());
                // The stored context may not be an Activity, and starting an activity from such a
                // context requires FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Every tap sends a new request with no guard against repeats, unlike the image click,
        // which goes through DebouncedClickListener.
        holder.addCartButton.setOnClickListener(v -> {
            // The arguments are the callback, 101 as the request tag, the goods id as a string,
            // and the string "1".
            RequestManager.getInstance().addShoppingCart(new ResponseCallback() {
                @Override
                public void onHostGone() {

                }

                @Override
                public Object handleResponse(String jsonString, int requestTag) {
                    ToastUtil.showShortToast("添加购物车成功");
                    return null;
                }

                @Override
                public void onResponse(Object data, int requestTag) {
                    ToastUtil.showShortToast("添加购物车失败");
                }
            }, 101, "" + goodsSortDetailBean.getId(), "1");
        });

        holder.nameText.setText(goodsSortDetailBean.getName());
        Glide.with(context)
                .load(goodsSortDetailBean.getIcon())
                .apply(ImageUtil.getInstance().getImageOptions(400, 400))
                .into(holder.picImage);
        holder.noText.setText("产品代码：" + goodsSortDetailBean.getGoodsNo());
        holder.praiseRateText.setText("好评率：" + goodsSortDetailBean.getPraiseRate());
        // No currency sign is added here. Two decimals are kept with half-up rounding, so 3.005
        // shows as 3.01. getPrice must not return null.
        holder.currentPriceText.setText(goodsSortDetailBean.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());

        // Only the badge's visibility depends on the tags; its text is not set here. getTags must
        // not be null.
        if (goodsSortDetailBean.getTags().size() > 0) {
            holder.discountText.setVisibility(View.VISIBLE);
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
        // Only code 1 shows the hot badge. Any other value hides it, which also clears it on
        // recycled cells.
        if (goodsSortDetailBean.getRecommend() == 1) {
            holder.hotText.setVisibility(View.VISIBLE);
        } else {
            holder.hotText.setVisibility(View.GONE);
        }


    }

    /**
     * Appends to the constructor's list, so that list must be modifiable. notifyDataSetChanged
     * then rebinds every visible cell.
     */
    public void addGoods(@NonNull List<GoodsSortDetailBean> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }


    class ShopSortViewHolder extends RecyclerView.ViewHolder {
        TextView currentPriceText;
        TextView noText;
        LinearLayout rootLayout;
        TextView nameText;
        ImageView picImage;
        ImageView addCartButton;
        TextView praiseRateText;
        TextView discountText;
        TextView hotText;

        /**
         * Each id must exist in item_goods_shop_sort_fragment, because bindGoods calls methods on
         * these fields without null checks.
         */
        ShopSortViewHolder(View itemView) {
            super(itemView);
            currentPriceText = itemView.findViewById(R.id.tvCurrentPrice);
            noText = itemView.findViewById(R.id.tvGoodsNo);
            rootLayout = itemView.findViewById(R.id.rlRootView);
            nameText = itemView.findViewById(R.id.tvGoodsName);
            picImage = itemView.findViewById(R.id.ivGoodsPic);
            addCartButton = itemView.findViewById(R.id.addShoppingCart);
            praiseRateText = itemView.findViewById(R.id.praiseRate);
            discountText = itemView.findViewById(R.id.tvGoodsDiscount);
            hotText = itemView.findViewById(R.id.tvHotGoods);
        }
    }
}
