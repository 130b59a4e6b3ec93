/*
 * Lists credit repayment periods in a ListView. Each row shows a checkbox, the period, its payment
 * date and principal plus interest. Ticking a checkbox stores the state on the CreditDetailBean
 * and moves a running count, which is reported to the SelectionListener. The count is not derived
 * from the beans, so a caller that marks beans as clicked before display must seed it through
 * setSelectedCount to keep the two in step.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.CreditDetailBean;
import fram.drm.byzr.com.douruimi.util.BigDecimalUtil;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.math.BigDecimal;
import java.util.List;

public class CreditDetailAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<CreditDetailBean> details;
    private int selectedCount = 0;
    private SelectionListener listener;

    public CreditDetailAdapter(Context context, List<CreditDetailBean> details, SelectionListener listener) {
        inflater = LayoutInflater.from(context);
        this.details = details;
        this.listener = listener;
    }

    /**
     * Replaces the list and redraws, but leaves selectedCount as it was, so a caller swapping in
     * new data resets the count with setSelectedCount.
     */
    public void setDetails(List<CreditDetailBean> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    public void setSelectedCount(int count){
        selectedCount = count;
    }
    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CreditDetailBean bean = details.get(position);
        DetailViewHolder viewHolder;
        // A row is inflated only when the ListView offers no old view to reuse. The holder rides
        // on the view's tag so later binds skip the view lookups.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_credit_detail, parent, false);
            viewHolder = new DetailViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (DetailViewHolder) convertView.getTag();
        }
        // setChecked does not fire an OnClickListener, so restoring a recycled row's state here
        // leaves selectedCount unchanged.
        viewHolder.checkBox.setChecked(bean.isClick());
        viewHolder.nameText.setText(bean.getPeriod());
        viewHolder.dateText.setText(CommonUtils.formatTime(bean.getPaymentTime(),"yyyy-MM-dd"));
        BigDecimal money = BigDecimalUtil.add(bean.getMoney(),bean.getInterest());
        // Principal and interest are added, then rounded half up to two decimal places: a sum of
        // 103.456 shows as ¥103.46.
        viewHolder.moneyText.setText("¥"+money.setScale(2,BigDecimal.ROUND_HALF_UP).toString());

        //点击周期状态选择按钮
        viewHolder.checkBox.setOnClickListener(view -> {
            // By the time the click listener runs, the checkbox has already toggled, so
            // isChecked() gives the new state. Each tap moves the count by exactly one.
            details.get(position).setClick(viewHolder.checkBox.isChecked());
            if (viewHolder.checkBox.isChecked()) {
                selectedCount++;
            } else {
                selectedCount--;
            }
            listener.onSelectionChanged(selectedCount);
        });
        return convertView;
    }

    static class DetailViewHolder {
        TextView moneyText, nameText, dateText;
        CheckBox checkBox;

        public DetailViewHolder(View convertView) {
            moneyText = (TextView) convertView.findViewById(R.id.tvMoney);
            nameText = (TextView) convertView.findViewById(R.id.tvName);
            dateText = (TextView) convertView.findViewById(R.id.tvDate);
            checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        }
    }

    public interface SelectionListener {
        void onSelectionChanged(int selectedCount);
    }
}
