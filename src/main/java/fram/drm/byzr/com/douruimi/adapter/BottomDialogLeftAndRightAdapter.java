/*
 * List adapter for a bottom dialog that shows each SelectItem as a label on the left and its value
 * on the right. getView reuses a recycled row when one is passed in and otherwise inflates a new
 * one. It then looks up both text views and fills them, making the right-hand text red for type 1
 * items and black2 for all other types. Every path sets both the color and the text, so a recycled
 * row never keeps the previous item's values.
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
 * 底部弹窗左右显示的适配器
 */

public class BottomDialogLeftAndRightAdapter extends BaseAdapter {

    /**
     * Kept for resource lookups; getView reads the right-hand text colors through it.
     */
    private Context context;
    private List<SelectItem> items;
    /**
     * Obtained once from the system service in the constructor and reused for every newly inflated
     * row.
     */
    private final LayoutInflater inflater;

    public BottomDialogLeftAndRightAdapter(Context context, List<SelectItem> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // The list is used as passed in and is not null-checked, so it must be non-null before the
        // dialog shows.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SelectItem item = items.get(position);
        if (convertView == null) {

            // Inflating with a null parent means the root layout parameters from the row XML are
            // not applied by the list.
            convertView = inflater.inflate(R.layout.item_bottom_left_and_right_adapter, null);

        }
        TextView tvLeft = (TextView) convertView.findViewById(R.id.tvLeft);
        TextView tvRight = (TextView) convertView.findViewById(R.id.tvRight);

        // Setting a color in both branches resets rows that were recycled from a type-1 item.
        if (item.getType() == 1) {

            tvRight.setTextColor(context.getResources().getColor(R.color.red_text_view_color));
        } else {

            tvRight.setTextColor(context.getResources().getColor(R.color.black2));
        }

        tvLeft.setText(item.getLabel());

        // Only String values are shown on the right. Other value types leave tvRight empty.
        if(item.getValue() instanceof String){

            String rightContent = (String) item.getValue();

            tvRight.setText(rightContent);

        } else {
            tvRight.setText("");
        }



        return convertView;
    }
}
