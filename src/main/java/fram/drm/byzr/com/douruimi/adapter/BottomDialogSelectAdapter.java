/*
 * List adapter that shows each SelectItem of a bottom selection dialog as one line holding its
 * label. getView inflates a row only when no recycled view is passed in, then finds the text view
 * and sets the label. Each bind therefore overwrites whatever a reused row showed. The item list
 * is kept by reference and not copied.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.SelectItem;

import java.util.List;

/**
 * 选择布局
 */

public class BottomDialogSelectAdapter extends BaseAdapter {
    private List<SelectItem> items;
    private final LayoutInflater inflater;

    public BottomDialogSelectAdapter(Context context, List<SelectItem> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        // The position serves as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItem item = items.get(position);
        if (convertView == null) {
            // With a null parent, layout parameters on the row's root are not applied.
            convertView = inflater.inflate(R.layout.item_bottom_dialog_select, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.btn_three);

        name.setText(item.getLabel());

        return convertView;
    }
}
