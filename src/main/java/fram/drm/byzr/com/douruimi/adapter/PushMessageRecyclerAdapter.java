/*
 * Shows push messages in a RecyclerView. The list starts empty and is filled through setMessages
 * or addMessages. Each row shows the title, content, creation time and a read badge. Tapping a
 * card marks the message read on the record itself, redraws that row and opens the detail screen
 * with the record.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.PushMessageDetailActivity;
import fram.drm.byzr.com.douruimi.model.PushMessageListBean;

import java.util.ArrayList;
import java.util.List;

public class PushMessageRecyclerAdapter extends RecyclerView.Adapter<PushMessageRecyclerAdapter.PushMessageViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Starts as an empty list, so the item count is 0 until messages are set or added.
     */
    private List<PushMessageListBean.PageBean.RecordsBean> messages = new ArrayList<PushMessageListBean.PageBean.RecordsBean>();

    public PushMessageRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Appends to whichever list is current. After setMessages, that is the caller's list, so the
     * caller sees the added records too.
     */
    public void addMessages(@NonNull List<PushMessageListBean.PageBean.RecordsBean> messages) {
        this.messages.addAll(messages);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference. The adapter redraws itself only when isRefresh is true;
     * otherwise the caller must call a notify method itself before the RecyclerView uses the new
     * size.
     */
    public void setMessages(@NonNull List<PushMessageListBean.PageBean.RecordsBean> messages, boolean isRefresh) {
        this.messages = messages;
        if (isRefresh) {
            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public PushMessageRecyclerAdapter.PushMessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PushMessageViewHolder(inflater.inflate(R.layout.item_message_list_recycler_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final PushMessageRecyclerAdapter.PushMessageViewHolder holder, int position) {
        final PushMessageListBean.PageBean.RecordsBean message = messages.get(position);

        holder.contentText.setText(message.getContent());
        holder.dateText.setText(message.getCreateTime());
        holder.titleText.setText("标题：" + message.getTitle());

        //0：未读，1：已读

        if (message.getIsRead() == 0) {
            holder.readStatusText.setBackgroundResource(R.drawable.bg_circular_gray_message_list);
            holder.readStatusText.setText("未读");
        }
        if (message.getIsRead() == 1) {
            holder.readStatusText.setBackgroundResource(R.drawable.bg_circular_red_order_activity);
            holder.readStatusText.setText("已读");
        }

        holder.card.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                //0：未读，1：已读
                message.setIsRead(1);
                // The record was just marked read in place, so this rebind draws the read badge.
                // getAdapterPosition gives the row's current index, which can differ from the
                // bound position after inserts or removals.
                notifyItemChanged(holder.getAdapterPosition());
                Intent intent = new Intent(context, PushMessageDetailActivity.class);
                // The record sent to the detail screen already has isRead set to 1.
                intent.putExtra("data", message);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Looks up the card and its four texts once per inflated row.
     */
    class PushMessageViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView titleText;
        TextView contentText;
        TextView dateText;
        TextView readStatusText;

        PushMessageViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cardView);
            titleText = itemView.findViewById(R.id.tvTitle);
            contentText = itemView.findViewById(R.id.tvContent);
            dateText = itemView.findViewById(R.id.tvDate);
            readStatusText = itemView.findViewById(R.id.tvAlreadyRead);
        }
    }
}
