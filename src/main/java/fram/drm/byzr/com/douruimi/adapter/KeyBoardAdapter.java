/*
 * Supplies cells for a numeric keypad grid from a list of maps, taking each cell's text from the
 * map's "name" key. Position 9 is shown as a text key on a grey background, position 11 hides the
 * text and shows the delete view instead, and every other position shows its text. Views are
 * reused through a holder stored in the view's tag, so each branch sets visibility explicitly to
 * undo what a previous position left behind.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;

import java.util.ArrayList;
import java.util.Map;

public class KeyBoardAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Map<String, String>> items;

	public KeyBoardAdapter(Context context,
			ArrayList<Map<String, String>> items) {
		this.context = context;
		this.items = items;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KeyBoardViewHolder holder;
		// A null convertView means there is no view to reuse, so a new cell is inflated and its
		// holder is stored as the tag for later reuse.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.grid_item_virtual_keyboard, null);
			holder = new KeyBoardViewHolder();
			holder.keyView = (TextView) convertView.findViewById(R.id.btn_keys);
			holder.deleteView = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
			convertView.setTag(holder);
		} else {
			holder = (KeyBoardViewHolder) convertView.getTag();
		}
		// Positions 9 and 11 are only reached when the list holds at least 10 and 12 items; with
		// fewer, every cell takes the plain text branch.
		if (position == 9) {
			holder.deleteView.setVisibility(View.INVISIBLE);
			holder.keyView.setVisibility(View.VISIBLE);
			holder.keyView.setText(items.get(position).get("name"));
			holder.keyView.setBackgroundColor(Color.parseColor("#e0e0e0"));
		} else if (position == 11) {
			// The delete cell keeps its text view in the layout but invisible, so it still takes
			// its space while only the delete view shows.
			holder.keyView.setBackgroundResource(R.mipmap.cloesd);
           holder.deleteView.setVisibility(View.VISIBLE);
			holder.keyView.setVisibility(View.INVISIBLE);
		} else {
			holder.deleteView.setVisibility(View.INVISIBLE);
			holder.keyView.setVisibility(View.VISIBLE);
			holder.keyView.setText(items.get(position).get("name"));

		}
		return convertView;
	}

	static class KeyBoardViewHolder {
		public TextView keyView;
		public RelativeLayout deleteView;
	}
}
