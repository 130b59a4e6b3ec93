/*
 * Shows four fixed review filter labels: all, positive, neutral and negative, the last three
 * followed by their counts from the summary bean. getItemCount is fixed at 4, so the position
 * checks in fillViewHolder cover every row, and each label gets a debounced click listener when it
 * is bound.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.GoodsCommentListBean;

public class GoodsCommonTypeRecyclerAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    /**
     * Counts are read from this bean at each bind, so a row shows the values the bean holds when
     * that row is drawn.
     */
    private final GoodsCommentListBean commentSummary;

    public GoodsCommonTypeRecyclerAdapter(Context context, GoodsCommentListBean commentSummary) {
        this.inflater = LayoutInflater.from(context);
        this.commentSummary = commentSummary;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
       return inflateViewHolder(viewGroup,i);
    }

    @NonNull
    public GoodsCommonTypeRecyclerAdapter.GoodsCommonTypeViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new GoodsCommonTypeViewHolder(inflater.inflate(R.layout.item_goods_common_type, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        fillViewHolder((GoodsCommonTypeRecyclerAdapter.GoodsCommonTypeViewHolder) viewHolder, i);
    }

    public void fillViewHolder(@NonNull final GoodsCommonTypeRecyclerAdapter.GoodsCommonTypeViewHolder viewHolder, int i) {
        // Position 0 is the "all" label with no count; positions 1, 2 and 3 show the positive,
        // neutral and negative counts, so a good count of 12 gives "好评(12)".
        if (i == 0) {
            viewHolder.labelView.setText("全部");
        }
        if (i == 1) {
            viewHolder.labelView.setText("好评(" + commentSummary.getGood() + ")");
        }
        if (i == 2) {
            viewHolder.labelView.setText("中评(" + commentSummary.getNormal() + ")");
        }
        if (i == 3) {
            viewHolder.labelView.setText("差评(" + commentSummary.getBad() + ")");
        }
        viewHolder.labelView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Must stay equal to the number of position branches in fillViewHolder; a larger count
        // would produce rows whose label keeps the layout's default text or a recycled row's text.
        return 4;
    }

    class GoodsCommonTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;

        public GoodsCommonTypeViewHolder(View view) {
            super(view);
            labelView = view.findViewById(R.id.tvGoodsCommonType);
        }
    }
}
