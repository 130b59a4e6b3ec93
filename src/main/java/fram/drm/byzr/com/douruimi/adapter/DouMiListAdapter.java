/*
 * Lists BeanDetailModel records in a ListView, showing the amount, order number, formatted time
 * and state of each. Rows are recycled through convertView, with a BeanDetailViewHolder stored in
 * the view's tag, so each row's text views are found only once. The list passed to the constructor
 * is used as it is, and nothing here changes it.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.BeanDetailModel;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

import java.util.List;

public class DouMiListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<BeanDetailModel> beans;
    private Context context;

    public DouMiListAdapter(Context context, List<BeanDetailModel> beans) {
        inflater = LayoutInflater.from(context);
        this.beans = beans;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans.size();
    }

    @Override
    public Object getItem(int position) {
        return beans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids are stable only while the list order does not
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        BeanDetailModel bean = beans.get(position);
        BeanDetailViewHolder viewHolder;
        // A new row is inflated only when the ListView offers no old view to reuse. Otherwise the
        // holder is read back from the tag set here.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_dou_mi_cost_detail, parent, false);
            viewHolder = new BeanDetailViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (BeanDetailViewHolder) convertView.getTag();
        }

        viewHolder.numText.setText(bean.getNum());

        viewHolder.orderNoText.setText("单号:"+bean.getOrdercode());

        // The time is prefixed with an empty string, so formatDate receives it as text whether
        // getTime returns a number or a string.
        viewHolder.timeText.setText(CommonUtils.formatDate(""+bean.getTime()));

        viewHolder.stateText.setText(bean.getBeanstate());

        return convertView;
    }

    /**
     * Not static, so each holder keeps a reference to the enclosing adapter. It caches the four
     * text views of one inflated row.
     */
    class BeanDetailViewHolder{

        TextView numText;
        TextView timeText;
        TextView stateText;
        TextView orderNoText;

        public BeanDetailViewHolder(View itemView) {
            numText = itemView.findViewById(R.id.tvDes);
            timeText = itemView.findViewById(R.id.tvTime);
            stateText = itemView.findViewById(R.id.tvState);
            orderNoText = itemView.findViewById(R.id.tvOrderNo);
        }
    }
}
