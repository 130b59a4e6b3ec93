/*
 * Backs a ListView-style list of salespeople. Each row shows phone, name, a time range, an
 * initial, three bean counts and an order total, and a tap opens SaleDetailActivity with that
 * bean. getView reuses recycled rows: a new row is inflated once and its holder is stored as the
 * view's tag, and later calls take the holder back from that tag. addSales appends to the list the
 * constructor received and then refreshes the list.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.SaleDetailActivity;
import fram.drm.byzr.com.douruimi.model.SalesListBean;

import java.util.ArrayList;
import java.util.List;

public class SalesManagerListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    /**
     * The constructor replaces this with the caller's list, and addSales writes into that same
     * list.
     */
    private List<SalesListBean> sales = new ArrayList<>();


    public SalesManagerListAdapter(Context context, List<SalesListBean> sales) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.sales = sales;

    }

    @Override
    public int getCount() {
        return sales.size();
    }

    @Override
    public Object getItem(int position) {
        return sales.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids change when rows are inserted ahead of an
        // item.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final SalesManagerViewHolder viewHolder;
        final SalesListBean salesBean = sales.get(position);
        // A view is inflated only when no recycled view is offered. The tag set here is what the
        // else branch casts back, so every convertView must have come from this method.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_sales_manager_adapter, parent, false);
            viewHolder = new SalesManagerViewHolder(convertView);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SalesManagerViewHolder) convertView.getTag();
        }

        viewHolder.phoneText.setText(salesBean.getPhone());
        viewHolder.nameText.setText(salesBean.getName());
        // Joins the creation time and the current time with a wave dash. For example, times A and
        // B display as "A～B".
        viewHolder.timeText.setText(salesBean.getCreatTime() + "～" + salesBean.getNowTime());
        // first character of the name as the avatar text
        String name = salesBean.getName();
        // The guard keeps substring from throwing on a null or empty name. A longer name shows
        // only its first character.
        viewHolder.familyNameText.setText(name == null || name.isEmpty() ? "" : name.substring(0, 1));

        // Each count is rendered as HTML, so the label stays plain and the number is colored and
        // enlarged.
        viewHolder.goldBeansText.setText(Html.fromHtml("金豆：<font color='#e55d1f'><big>" + salesBean.getGoldbeannum() + "<big></font>"));
        viewHolder.boleBeansText.setText(Html.fromHtml("伯乐金豆：<font color='#e55d1f'><big>" + salesBean.getGoldbeanblnum() + "<big></font>"));
        viewHolder.normalBeansText.setText(Html.fromHtml("普豆：<font color='#e55d1f'><big>" + salesBean.getFreezePublicBean() + "<big></font>"));
        viewHolder.orderCountText.setText(Html.fromHtml("订单总数：<font color='#e55d1f'><big>" + salesBean.getTotalCount() + "<big></font>"));
        // A new listener is set on every getView call, so a recycled row opens the bean at its
        // current position.
        viewHolder.layout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, SaleDetailActivity.class);
                // The context may be a non-Activity one, and such a context needs
                // FLAG_ACTIVITY_NEW_TASK to start an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // This putExtra overload requires SalesListBean to be Serializable or Parcelable.
                intent.putExtra("data", salesBean);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    class SalesManagerViewHolder {
        TextView orderCountText;
        TextView familyNameText;
        TextView goldBeansText;
        TextView boleBeansText;
        TextView normalBeansText;
        TextView nameText;
        TextView timeText;
        TextView phoneText;
        RelativeLayout layout;


        /**
         * This holder is a plain object, not a RecyclerView holder, so it keeps no reference to
         * the row beyond the views it finds here.
         */
        SalesManagerViewHolder(View convertView) {
            phoneText = convertView.findViewById(R.id.tvPhoneNumber);
            nameText = convertView.findViewById(R.id.tvName);
            orderCountText = convertView.findViewById(R.id.tvOrderCount);
            familyNameText = convertView.findViewById(R.id.tvFamilyName);
            goldBeansText = convertView.findViewById(R.id.tvGoldBeans);
            boleBeansText = convertView.findViewById(R.id.tvBoleBeans);
            normalBeansText = convertView.findViewById(R.id.tvNormalBeans);
            timeText = convertView.findViewById(R.id.tvTime);
            layout = convertView.findViewById(R.id.layout2);
        }
    }

    /**
     * Appends into the constructor's list, so that list must be modifiable. notifyDataSetChanged
     * makes the ListView call getView again for the visible rows.
     */
    public void addSales(List<SalesListBean> newSales) {
        this.sales.addAll(newSales);
        notifyDataSetChanged();
    }

}
