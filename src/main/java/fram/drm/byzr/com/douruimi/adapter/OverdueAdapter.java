/*
 * Feeds a ListView with overdue credit entries. Each row shows principal plus interest rounded to
 * two decimals, the period, the payment date and the number of overdue days. getView inflates a
 * row only when none is given to reuse, and keeps its holder in the view's tag. setOverdueList
 * swaps in a whole new list and redraws.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.CreditOverDueBean;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

public class OverdueAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<CreditOverDueBean> overdueList;

    /**
     * The raw List is stored in a typed field without a check. Every element must be a
     * CreditOverDueBean, or the cast in getView throws a ClassCastException.
     */
    public OverdueAdapter(Context context, List overdueList) {
        inflater = LayoutInflater.from(context);
        this.overdueList = overdueList;
        this.context = context;
    }

    private Context context;

    /**
     * Replaces the list reference rather than copying it, then redraws every row.
     */
    public void setOverdueList(List<CreditOverDueBean> overdueList) {
        this.overdueList = overdueList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return overdueList.size();
    }

    @Override
    public Object getItem(int i) {
        return overdueList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it is not stable when the list changes.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OverdueViewHolder holder = null;

        // A new row gets its holder stored in the tag. A reused row gets its holder back from the
        // tag without looking up the views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_overdue_credit, parent, false);
            holder = new OverdueViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OverdueViewHolder) convertView.getTag();
        }

        final CreditOverDueBean itemData = overdueList.get(position);
        // Money and interest are added as BigDecimal and rounded half-up to two places. For
        // example, 100.005 plus 0.5 gives 100.505, which is shown as "¥100.51". Either value being
        // null throws a NullPointerException.
        String moneyAndInterest = "¥" + itemData.getMoney().add(itemData.getInterest()).setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        holder.moneyText.setText(moneyAndInterest);
        holder.periodText.setText(itemData.getPeriod());
        // The payment time is shown with the pattern year.month.day.
        holder.paymentDateText.setText(CommonUtils.formatTime(itemData.getPaymentTime(), "yyyy.MM.dd"));
        holder.overdueDaysText.setText("逾期" + itemData.getOverDays() + "天");

        return convertView;
    }

    static class OverdueViewHolder {
        TextView moneyText;
        TextView periodText;
        TextView paymentDateText;
        TextView overdueDaysText;

        public OverdueViewHolder(View itemView) {
            moneyText = itemView.findViewById(R.id.text1);
            periodText = itemView.findViewById(R.id.text2);
            paymentDateText = itemView.findViewById(R.id.text3);
            overdueDaysText = itemView.findViewById(R.id.text4);
        }
    }
}
