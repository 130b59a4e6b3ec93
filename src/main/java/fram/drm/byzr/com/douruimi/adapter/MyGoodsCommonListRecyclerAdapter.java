/*
 * Shows a list of product comments, one row per MyGoodsCommentBean. Each row takes the comment
 * date, text, price, spec and product name from the bean. The user ID and avatar come from
 * UserSession, so every row shows the same user. The list can be replaced with setComments or
 * extended with addComments, and each call is followed by a full rebind.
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
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.MyGoodsCommentBean;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class MyGoodsCommonListRecyclerAdapter extends RecyclerView.Adapter<MyGoodsCommonListRecyclerAdapter.GoodsCommentViewHolder> {
    private List<MyGoodsCommentBean> comments = new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;

    /**
     * Keeps a reference to the given list rather than a copy. A null list fails in getItemCount,
     * and addComments later writes into this same list, so it must be modifiable.
     */
    public MyGoodsCommonListRecyclerAdapter(Context context, List<MyGoodsCommentBean> comments) {
        this.comments = comments;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps in a new list reference and rebinds every row.
     */
    public void setComments(List<MyGoodsCommentBean> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsCommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsCommentViewHolder(inflater.inflate(R.layout.item_my_common_list_recycler_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsCommentViewHolder holder, int position) {
        MyGoodsCommentBean bean = comments.get(position);
        // The timestamp is turned into a string by concatenation before CommonUtils.formatDay
        // formats it.
        holder.dateView.setText(CommonUtils.formatDay(bean.getCommentTime() + ""));
        holder.commentView.setText(bean.getCommentContent());
        // The price gets a yen sign in front, e.g. a price of 12.5 shows "￥12.5".
        holder.priceView.setText("￥" + bean.getPrice());
        holder.guigeView.setText("产品规格：" + bean.getGuige());
        holder.goodsNameView.setText(bean.getGoodsName());
        // The user ID and avatar are read from the current UserSession rather than from the bean,
        // so the session must hold user info whenever rows are bound.
        holder.userIdView.setText("ID:" + UserSession.getInstance().getUserInfo().getId());
        // Glide loads the avatar with ImageUtil options sized 60 by 60, and the product picture
        // below with options sized 90 by 90.
        Glide.with(context).load(UserSession.getInstance().getUserInfo().getIcon()).apply(ImageUtil.getInstance().getAvatarOptions(60, 60)).into(holder.userPicView);
        Glide.with(context).load(bean.getIcon()).apply(ImageUtil.getInstance().getImageOptions(90, 90)).into(holder.goodsPicView);
    }

    @Override
    public int getItemCount() {
        return comments.size();
    }

    /**
     * Appends to the current list in place, then rebinds all rows rather than notifying only the
     * inserted range.
     */
    public void addComments(List<MyGoodsCommentBean> comments) {
        this.comments.addAll(comments);
        notifyDataSetChanged();
    }

    class GoodsCommentViewHolder extends RecyclerView.ViewHolder {
        TextView dateView;
        TextView commentView;
        TextView userIdView;
        TextView guigeView;
        TextView goodsNoView;
        TextView goodsNameView;
        TextView priceView;
        ImageView userPicView;
        ImageView goodsPicView;

        GoodsCommentViewHolder(View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.tvDate);
            commentView = itemView.findViewById(R.id.tvCommentDes);
            userIdView = itemView.findViewById(R.id.tvUserID);
            guigeView = itemView.findViewById(R.id.tvGoodsGuiGe);
            goodsNameView = itemView.findViewById(R.id.tvGoodsName);
            goodsNoView = itemView.findViewById(R.id.tvGoodsNo);
            priceView = itemView.findViewById(R.id.tvGoodsPrice);
            userPicView = itemView.findViewById(R.id.ivUserPic);
            goodsPicView = itemView.findViewById(R.id.ivGoodsPic);
        }
    }
}
