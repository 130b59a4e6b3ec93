/*
 * Feeds a ListView with pocket balance history. Each row shows the amount, the formatted time, the
 * name, an optional description and the trade number. getView reuses a row when one is given and
 * reads its holder from the tag. It otherwise inflates a new row and stores a fresh holder there.
 * Rows are filled straight from the list passed to the constructor.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.PocketBalanceBean;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.util.List;

public class PocketHistoryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<PocketBalanceBean> historyList;

    /**
     * Keeps the caller's list object, so later changes to that list show only after
     * notifyDataSetChanged.
     */
    public PocketHistoryAdapter(Context context, List<PocketBalanceBean> historyList) {
        inflater = LayoutInflater.from(context);
        this.historyList = historyList;
        this.context = context;
    }

    private Context context;

    @Override
    public int getCount() {
        return historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The item id is the position, so it changes whenever rows shift.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item is read before the view is reused. A position outside the list throws here.
        final PocketBalanceBean itemData = historyList.get(position);
        PocketHistoryViewHolder holder;

        // A holder is made only for a newly inflated row. Reused rows already carry one in their
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pocket_history_adapter, parent, false);
            holder  = new PocketHistoryViewHolder(convertView);
            convertView.setTag(holder);
        }
        else {
            holder = (PocketHistoryViewHolder) convertView.getTag();
        }

        // The money is joined into the text as it is, with no rounding or fixed scale.
        holder.amountText.setText("￥" + itemData.getMoney());
        holder.timeText.setText(CommonUtils.formatDateTime(itemData.getTime()));
        holder.nameText.setText("名称：" + itemData.getName());
        // TextUtils.isEmpty is true for null as well as for an empty string, so both hide the
        // description.
        if (TextUtils.isEmpty(itemData.getDescribe())) {
            holder.describeText.setVisibility(View.GONE);
        }
        else {
            // a recycled row may have been hidden for an item without description
            holder.describeText.setVisibility(View.VISIBLE);
            holder.describeText.setText(itemData.getDescribe());
        }
        // The trade number follows the "单号：" label; a null value shows as "null".
        holder.numberText.setText("单号：" + itemData.getTradeNo());

        return convertView;
    }

    static class PocketHistoryViewHolder {
        TextView numberText;
        TextView nameText;
        TextView timeText;
        TextView amountText;
        TextView describeText;

        public PocketHistoryViewHolder(View itemView) {
            numberText = itemView.findViewById(R.id.tvNumber);
            nameText = itemView.findViewById(R.id.tvName);
            timeText = itemView.findViewById(R.id.tvTime);
            amountText = itemView.findViewById(R.id.tvAmount);
            describeText = itemView.findViewById(R.id.tvDes);
        }
    }
}
