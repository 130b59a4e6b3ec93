/*
 * Lists news items with title, summary note, reading count and cover image; tapping a row opens
 * WebViewActivity with that item's url. setNews replaces the displayed list and redraws every row.
 * The click lambda captures the bind-time position and reads the news list when clicked, so after
 * setNews it reads whichever item the new list holds at that position.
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

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.WebViewActivity;
import fram.drm.byzr.com.douruimi.model.NewsModel;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsRecyclerAdapter extends RecyclerView.Adapter {
    private List<NewsModel> news = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;

    public HomeNewsRecyclerAdapter(Context context, List<NewsModel> news) {
        this.inflater = LayoutInflater.from(context);
        this.news = news;
        this.context = context;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        fillViewHolder((HomeNewsViewHolder) viewHolder, i);
    }

    public void setNews(List<NewsModel> news) {
        // Keeps the caller's list by reference; later edits to that list are seen by
        // fillViewHolder once the adapter is notified.
        this.news = news;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default single type, so inflateViewHolder always inflates the same news
        // layout.
        return super.getItemViewType(position);
    }

    @NonNull
    public HomeNewsRecyclerAdapter.HomeNewsViewHolder inflateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new HomeNewsViewHolder(inflater.inflate(R.layout.item_home_fragment_news, viewGroup, false));
    }

    public void fillViewHolder(@NonNull final HomeNewsRecyclerAdapter.HomeNewsViewHolder viewHolder, int i) {
        viewHolder.titleView.setText(news.get(i).getTitle());
        viewHolder.summaryView.setText(news.get(i).getNote());
        // Appends a suffix meaning people browsed, so a count of 120 shows "120人浏览".
        viewHolder.readCountView.setText(news.get(i).getReadingCount() + "人浏览");
        // Loads the cover at 280 by 210 with the shared image options.
        Glide.with(context).load(news.get(i).getNewsImage()).apply(ImageUtil.getInstance().getImageOptions(280, 210)).into(viewHolder.coverView);

        // A new listener replaces the one set on this recycled holder at each bind, so the
        // captured position matches the current bind.
        viewHolder.itemLayout.setOnClickListener((View view) -> {
            Intent intent = new Intent(context, WebViewActivity.class);
            // Lets startActivity run even when the stored context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", news.get(i).getUrl());
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return news.size();
    }


    class HomeNewsViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverView;
        public TextView titleView;
        public TextView summaryView;
        public TextView readCountView;

        /**
         * The clickable container inside the row; taps on it, not on the whole item view, open the
         * article.
         */
        public View itemLayout;

        public HomeNewsViewHolder(View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.imageView4);
            titleView = itemView.findViewById(R.id.tvNewsTitle);
            summaryView = itemView.findViewById(R.id.tvNewsContent);
            readCountView = itemView.findViewById(R.id.textView13);
            itemLayout = itemView.findViewById(R.id.news_layout);

        }
    }
}
