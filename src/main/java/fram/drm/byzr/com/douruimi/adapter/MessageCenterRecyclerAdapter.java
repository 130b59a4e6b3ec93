/*
 * Fills a two-row list that previews message categories from one PushMessageCenterBean: row 0
 * covers the member message list and row 1 the system message list. The host supplies data through
 * setMessageCenter, which triggers a full rebind. Until then getItemCount reports no rows. Each
 * bound row shows the first entry of its list, an unread badge, a fixed icon and label, and a
 * click handler that opens the matching message activity through the stored Context.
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

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.message.NoticeMessageActivity;
import fram.drm.byzr.com.douruimi.activity.message.SystemMessageActivity;
import fram.drm.byzr.com.douruimi.model.PushMessageCenterBean;

public class MessageCenterRecyclerAdapter extends RecyclerView.Adapter<MessageCenterRecyclerAdapter.MessageCenterViewHolder> {
    private LayoutInflater inflater;
    /**
     * Single data source for both rows; null means nothing has been loaded yet, and the list then
     * shows no rows.
     */
    private PushMessageCenterBean messageCenterBean;

    /**
     * Kept so the row click handlers can start the message activities.
     */
    private Context context;

    public MessageCenterRecyclerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @NonNull
    @Override
    public MessageCenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MessageCenterViewHolder(inflater.inflate(R.layout.item_message_center_recycler_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MessageCenterViewHolder holder, int position) {
        // Guard for the null state; getItemCount already returns 0 while the bean is null, so a
        // bind is not expected then.
        if (messageCenterBean == null)
            return;
        // Position alone decides the row kind, and only positions 0 and 1 are handled, matching
        // the fixed count of 2.
        switch (position) {
            case 0:
                // Only the first message of the list is shown as the row preview. With an empty
                // list the date and content views are cleared.
                if (messageCenterBean.getMemberMessage().size() > 0) {
                    PushMessageCenterBean.MemberMessageBean bean = messageCenterBean.getMemberMessage().get(0);
                    holder.dateView.setText(bean.getCreateTime());
                    holder.contentView.setText(bean.getContent());
                } else {
                    holder.dateView.setText("");
                    holder.contentView.setText("");
                }
                // The badge is hidden at zero and shown otherwise; both branches set visibility
                // because a recycled holder may still carry the other state from an earlier bind.
                if (messageCenterBean.getMemberCount() == 0) {
                    holder.unreadCountView.setVisibility(View.GONE);
                } else {
                    holder.unreadCountView.setVisibility(View.VISIBLE);
                }
                // The count is written as text even while hidden, e.g. a member count of 3 shows
                // "3".
                holder.unreadCountView.setText(messageCenterBean.getMemberCount() + "");
                holder.iconView.setImageResource(R.mipmap.notice_message_ico);
                holder.typeView.setText("用户消息");
                // A new listener is attached on every bind so that a recycled holder opens the
                // activity for the row it now shows.
                holder.rootView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Intent intent = new Intent(context, NoticeMessageActivity.class);
                        // NEW_TASK lets startActivity succeed even when the stored context is not
                        // an Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
            case 1:
                // Same preview rule as row 0, applied to the system message list.
                if (messageCenterBean.getSystemMessage().size() > 0) {
                    PushMessageCenterBean.SystemMessageBean bean = messageCenterBean.getSystemMessage().get(0);
                    holder.dateView.setText(bean.getCreateTime());
                    holder.contentView.setText(bean.getContent());
                } else {
                    holder.dateView.setText("");
                    holder.contentView.setText("");
                }
                if (messageCenterBean.getSystemCount() == 0) {
                    holder.unreadCountView.setVisibility(View.GONE);
                } else {
                    holder.unreadCountView.setVisibility(View.VISIBLE);
                }
                holder.iconView.setImageResource(R.mipmap.system_message_ico);
                holder.typeView.setText("系统消息");
                holder.unreadCountView.setText(messageCenterBean.getSystemCount() + "");
                holder.rootView.setOnClickListener(new DebouncedClickListener() {
                    @Override
                    public void onSafeClick(View v) {
                        Intent intent = new Intent(context, SystemMessageActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                break;
        }
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at 2 once data exists, however many messages each list holds.
        return messageCenterBean == null ? 0 : 2;
    }

    /**
     * Replaces the data and rebinds all rows; passing null empties the list.
     */
    public void setMessageCenter(PushMessageCenterBean messageCenterBean) {
        this.messageCenterBean = messageCenterBean;
        notifyDataSetChanged();
    }

    class MessageCenterViewHolder extends RecyclerView.ViewHolder {
        TextView typeView;
        ImageView iconView;
        TextView dateView;
        TextView contentView;
        TextView unreadCountView;
        RelativeLayout rootView;

        /**
         * Resolves the row's child views once at creation so that each bind only writes to them.
         */
        MessageCenterViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.rootHolderView);
            typeView = itemView.findViewById(R.id.tvMessageType);
            iconView = itemView.findViewById(R.id.ivMessageType);
            dateView = itemView.findViewById(R.id.tvMessageDate);
            contentView = itemView.findViewById(R.id.tvMessageContent);
            unreadCountView = itemView.findViewById(R.id.tvUnreadCount);
        }
    }
}
