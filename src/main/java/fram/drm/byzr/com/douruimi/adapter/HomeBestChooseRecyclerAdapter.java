/*
 * Shows recommended goods as rows with name, price and picture; tapping a row opens
 * GoodsDetailsActivity with the good's id passed as the string extra "id". Clicks go through a
 * debounced listener, and the id is looked up from the holder's adapter position at click time
 * rather than from the index used at bind time, so the click follows the row after the list
 * shifts. There is a single view type, so the type argument passed to the create methods is not
 * used.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.model.RecommendGoodModel;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeBestChooseRecyclerAdapter extends RecyclerView.Adapter {
    private final LayoutInflater inflater;
    private List<RecommendGoodModel.GoodsListBean> goods = new ArrayList<>();
    private Context context;

    public HomeBestChooseRecyclerAdapter(Context context, List<RecommendGoodModel.GoodsListBean> goods) {
        this.inflater = LayoutInflater.from(context);
        this.goods = goods;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @NonNull
    public HomeBestChooseRecyclerAdapter.HomeBestChooseViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeBestChooseViewHolder(inflater.inflate(R.layout.item_home_fragment_best_choose, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        fillViewHolder((HomeBestChooseViewHolder) viewHolder, i);
    }

    public void fillViewHolder(@NonNull final HomeBestChooseRecyclerAdapter.HomeBestChooseViewHolder viewHolder, int i) {
        viewHolder.nameView.setText(goods.get(i).getGoodName());
        // The price is concatenated as is, so it shows whatever text the price value converts to,
        // with no rounding applied.
        viewHolder.priceView.setText("￥"+goods.get(i).getPrice());
        // Loads the good's picture with the shared default options into the row's image view.
        Glide.with(context).load(goods.get(i).getPath()).apply(ImageUtil.getInstance().getDefaultOptions()).into(viewHolder.picView);
        viewHolder.layoutView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // Lets startActivity run even when the stored context is not an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Appending an empty string turns the id into a String, so the detail screen must
                // read it as a string extra.
                intent.putExtra("id",goods.get(viewHolder.getAdapterPosition()).getId()+"");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    class HomeBestChooseViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layoutView;
        public TextView nameView;
        public TextView priceView;
        public ImageView picView;
        public TextView badgeView;

        public HomeBestChooseViewHolder(View itemView) {
            super(itemView);
            // Looked up once per holder so that binding only sets text, images and the click
            // listener.
            layoutView = itemView.findViewById(R.id.layout);
            nameView = itemView.findViewById(R.id.textView1);
            priceView = itemView.findViewById(R.id.textView2);
            picView = itemView.findViewById(R.id.ivShopPic);
            badgeView = itemView.findViewById(R.id.textView3);
        }
    }
}
