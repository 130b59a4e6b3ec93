/*
 * Binds product review records to RecyclerView rows, each showing a formatted time, a client ID,
 * the review text, an avatar loaded through Glide and five star icons filled up to the record's
 * score. onCreateViewHolder and onBindViewHolder only delegate to inflateViewHolder and
 * fillViewHolder, which cast to the inner holder type. The list passed to the constructor is kept
 * by reference, and appendRecords adds later pages to that same list before redrawing every row.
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
import fram.drm.byzr.com.douruimi.model.GoodsCommentListBean;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommonDetailsRecyclerAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The empty initial list is replaced by the constructor argument, so getItemCount and
     * fillViewHolder read whatever list the caller supplied.
     */
    private List<GoodsCommentListBean.CommentListBean.RecordsBean> records = new ArrayList<>();

    public GoodsCommonDetailsRecyclerAdapter(Context context, List<GoodsCommentListBean.CommentListBean.RecordsBean> records) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.records = records;

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return  inflateViewHolder(viewGroup,i);
    }
    @NonNull
    public GoodsCommonDetailsRecyclerAdapter.GoodsCommonDetailsViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsCommonDetailsViewHolder(inflater.inflate(R.layout.item_goods_common_details, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        fillViewHolder(( GoodsCommonDetailsRecyclerAdapter.GoodsCommonDetailsViewHolder) viewHolder, i);
    }

    public void fillViewHolder(@NonNull GoodsCommonDetailsRecyclerAdapter.GoodsCommonDetailsViewHolder holder, int i) {
        GoodsCommentListBean.CommentListBean.RecordsBean bean = records.get(i);
        // Each field is written on every bind because holders are recycled and would otherwise
        // keep the previous row's text and image.
        holder.dateView.setText(CommonUtils.formatDate(bean.getTime()));
        holder.userIdView.setText("ID:" + bean.getClientId());
        holder.contentView.setText(bean.getContent());
        Glide.with(context).load(bean.getIcon()).apply(ImageUtil.getInstance().getAvatarOptions(60,60)).into(holder.avatarView);

        // Fills stars from index score-1 down to 0, so a score of 3 selects stars 0, 1 and 2.
        for (int j = bean.getScore() - 1; j >= 0; j--) {
            holder.starViews.get(j).setImageResource(R.mipmap.order_collect_select_btn);
        }
        // Resets the remaining stars up to index 4; for a score of 3 that is stars 3 and 4,
        // clearing any fill left from a recycled row with a higher score. Both loops rely on score
        // being within 0 to 5, since starViews holds exactly five views.
        for (int j = bean.getScore(); j <= 4; j++) {
            holder.starViews.get(j).setImageResource(R.mipmap.order_collect_normat_btn);
        }
    }

    /**
     * Returns the total number of items in the data set held by the adapter.
     *
     * @return The total number of items in this adapter.
     */
    @Override
    public int getItemCount() {
        return records.size();
    }

    class GoodsCommonDetailsViewHolder extends RecyclerView.ViewHolder {

        /**
         * Filled in layout order iv1 to iv5, so list index 0 is the first star that the score
         * loops address.
         */
        List<ImageView> starViews = new ArrayList<>();
        TextView userIdView;
        TextView contentView;
        TextView dateView;
        ImageView avatarView;

        GoodsCommonDetailsViewHolder(View view) {
            super(view);
            userIdView = view.findViewById(R.id.tvUserID);
            contentView = view.findViewById(R.id.tvContent);
            dateView = view.findViewById(R.id.tvDate);
            avatarView = view.findViewById(R.id.ivPersonInfo);
            ImageView star1 = view.findViewById(R.id.iv1);
            ImageView star2 = view.findViewById(R.id.iv2);
            ImageView star3 = view.findViewById(R.id.iv3);
            ImageView star4 = view.findViewById(R.id.iv4);
            ImageView star5 = view.findViewById(R.id.iv5);
            starViews.add(star1);
            starViews.add(star2);
            starViews.add(star3);
            starViews.add(star4);
            starViews.add(star5);
        }
    }

    public void appendRecords(List<GoodsCommentListBean.CommentListBean.RecordsBean> newRecords){
        records.addAll(newRecords);
        // Redraws every row rather than only the inserted range, which also keeps getItemCount in
        // step with the grown list.
        notifyDataSetChanged();
    }

}
