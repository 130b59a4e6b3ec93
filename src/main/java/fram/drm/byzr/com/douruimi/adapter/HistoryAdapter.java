package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.CreditHistoryBean;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Shows credit history rows with borrow date, amount and order number.
 */
public class HistoryAdapter extends BaseAdapter {
    private List<CreditHistoryBean> records;
    private LayoutInflater inflater;

    public HistoryAdapter(Context context, List<CreditHistoryBean> records) {
        this.inflater = LayoutInflater.from(context);
        this.records = records;
    }

    public void setRecords(List<CreditHistoryBean> records) {
        this.records = records;
        // Redraws the list with the new records. The old list reference is dropped.
        notifyDataSetChanged();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return records.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        return records.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position The position of the item within the adapter's data set of the item whose view
     *                 we want.
     * @param view     The old view to reuse, if possible. Note: You should check that this view
     *                 is non-null and of an appropriate type before using. If it is not possible to convert
     *                 this view to display the correct data, this method can create a new view.
     * @param parent   The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        HistoryViewHolder viewHolder;
        CreditHistoryBean bean = records.get(position);
        // The holder is kept in the view's tag, so findViewById runs only once per inflated row.
        // Reused rows read the holder back from the tag.
        if (view == null) {
            // Passing the parent with attach false gives the row the parent's layout params
            // without adding it twice.
            view = inflater.inflate(R.layout.item_history_credit, parent,false);
            viewHolder = new HistoryViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (HistoryViewHolder) view.getTag();
        }
        // Prefixed label plus the creation time formatted as yyyy-MM-dd.
        viewHolder.dateView.setText("借款时间"+CommonUtils.formatTime(bean.getCreateTime(),"yyyy-MM-dd"));
        // Amount rounded half-up to two decimals. For example, 1234.5 shows "¥1234.50".
        viewHolder.moneyView.setText("¥"+bean.getMoney().setScale(2, BigDecimal.ROUND_HALF_UP).toString());
        viewHolder.orderNoView.setText("订单号:"+bean.getOrderNo());
        return view;
    }


    static class HistoryViewHolder{
        TextView moneyView;
        TextView orderNoView;
        TextView dateView;
        public HistoryViewHolder(View view){

            moneyView = view.findViewById(R.id.tvMoney);
            orderNoView = view.findViewById(R.id.tvName);
            dateView = view.findViewById(R.id.tvDate);
        }
    }
}
