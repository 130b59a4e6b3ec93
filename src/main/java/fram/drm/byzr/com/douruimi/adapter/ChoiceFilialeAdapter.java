/*
 * List adapter that shows the name of each ChoiceFilialeModel in a one-line row. getView uses the
 * view-holder pattern. A new row is inflated and its text view cached in the row's tag, and a
 * recycled row hands that holder back. This way the view lookup happens once per row rather than
 * on every bind.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.ChoiceFilialeModel;

import java.util.List;

/**
 * 选择分公司Adapter
 *
 */

public class ChoiceFilialeAdapter extends BaseAdapter {

    private List<ChoiceFilialeModel> items;
    Context context;

    public ChoiceFilialeAdapter(Context context, List<ChoiceFilialeModel> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference and triggers a redraw; the list must be non-null because
     * getCount reads its size.
     */
    public void setItems(List<ChoiceFilialeModel> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemHolder holder;
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.item_choice_filiale, null);
            holder = new ItemHolder();
            holder.nameText = (TextView) convertView
                    .findViewById(R.id.text1);

            convertView.setTag(holder);
        } else {
            holder = (ItemHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).getName());
        return convertView;
    }

    /**
     * Stored in the row's tag so recycled rows skip findViewById.
     */
    static class ItemHolder {
        public TextView nameText;

    }
}
