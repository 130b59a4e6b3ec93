/*
 * Shows goods search results as rows with image, price, praise rate, code, name, a hot badge and
 * the first tag, and opens GoodsDetailsActivity with the goods id on tap. Unlike the other
 * adapters, it starts with its own empty list. setGoods swaps in a result list, and addGoods
 * appends another page to whichever list is current. Both call notifyDataSetChanged, so the whole
 * list rebinds.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.annotation.SuppressLint;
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
import fram.drm.byzr.com.douruimi.model.GoodsSortDetailBean;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShopSearchRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 until setGoods or addGoods supplies data.
     */
    private List<GoodsSortDetailBean> goods = new ArrayList<>();

    /**
     * The lint suppression only silences the warning about concatenated text in setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        bindGoods((ShopSearchViewHolder) holder, i);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createItemViewHolder(viewGroup, i);
    }

    /**
     * Unlike the sibling adapters, no list is passed in. Results arrive later through setGoods or
     * addGoods.
     */
    public ShopSearchRecyclerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    public ShopSearchViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShopSearchViewHolder(inflater.inflate(R.layout.item_goods_search_activity, parent, false));
    }

    @SuppressLint("SetTextI18n")
    public void bindGoods(@NonNull ShopSearchViewHolder holder, int position) {
        // Position must be within the current list, which may be the internal one or the last list
        // passed to setGoods.
        final GoodsSortDetailBean detail = this.goods.get(position);
        Glide.with(this.context)
                .load(detail.getIcon())
                .apply(ImageUtil.getInstance().getDefaultOptions())
                .into(holder.picImage);
        // setScale(2, ROUND_HALF_UP) fixes the price to two decimals, so 12.345 shows as ￥12.35
        // and 8 shows as ￥8.00. getPrice must not return null, or this line throws.
        holder.priceText.setText("￥" + detail.getPrice().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        holder.praiseRateText.setText("好评率：" + detail.getPraiseRate());
        holder.noText.setText("产品代码：" + detail.getGoodsNo());
        holder.nameText.setText(detail.getName());

        // Only code 1 shows the badge. The else branch hides it again on rows recycled from a
        // recommended item.
        if (detail.getRecommend() == 1) {
            holder.hotText.setVisibility(View.VISIBLE);
        } else {
            holder.hotText.setVisibility(View.GONE);
        }
        // Raises the badge above its sibling views so the image drawn in the same parent does not
        // cover it.
        holder.hotText.bringToFront();
        holder.rootLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The id is converted to a String by concatenation, so the detail screen receives
                // a string extra under "id".
                intent.putExtra("id", "" + detail.getId());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // Only the first tag is shown. getTags must not be null, and the cast assumes that element
        // is a CharSequence.
        if (detail.getTags().size() >= 1) {
            holder.discountText.setText((CharSequence) detail.getTags().get(0));
            holder.discountText.setVisibility(View.VISIBLE);
        } else {
            holder.discountText.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.goods.size();
    }

    /**
     * Appends to the current list. After setGoods, that is the caller's own list, which must then
     * be modifiable.
     */
    public void addGoods(@NonNull List<GoodsSortDetailBean> goods) {
        this.goods.addAll(goods);
        notifyDataSetChanged();
    }

    /**
     * Stores the reference without copying, so later changes the caller makes to this list show up
     * on the next rebind.
     */
    public void setGoods(@NonNull List<GoodsSortDetailBean> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    class ShopSearchViewHolder extends RecyclerView.ViewHolder {
        TextView discountText;
        LinearLayout rootLayout;
        TextView priceText;
        TextView noText;
        TextView nameText;
        ImageView picImage;
        TextView hotText;
        TextView praiseRateText;

        /**
         * Each id must exist in item_goods_search_activity, because bindGoods uses every field
         * without null checks.
         */
        ShopSearchViewHolder(View itemView) {
            super(itemView);
            discountText = itemView.findViewById(R.id.tvDiscountOne);
            rootLayout = itemView.findViewById(R.id.lyRooView);
            priceText = itemView.findViewById(R.id.tvGoodsPrice);
            noText = itemView.findViewById(R.id.tvGoodsNo);
            nameText = itemView.findViewById(R.id.tvGoodsName);
            picImage = itemView.findViewById(R.id.ivGoodsPic);
            hotText = itemView.findViewById(R.id.tvHotGoods);
            praiseRateText = itemView.findViewById(R.id.tvGoodsCommon);
        }
    }
}
