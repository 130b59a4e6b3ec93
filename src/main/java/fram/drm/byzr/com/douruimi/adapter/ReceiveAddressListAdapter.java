/*
 * Feeds a ListView with receive addresses. Each row shows a default tag, the name with the phone,
 * the detail area and an edit icon. The edit icon opens the address editor with type 2 and the
 * row's address. getView makes a holder only for newly inflated rows and otherwise reads it back
 * from the tag.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.AddAndEditAddressActivity;
import fram.drm.byzr.com.douruimi.model.AddressListBean;

import java.util.ArrayList;

public class ReceiveAddressListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The initializer is overwritten by the constructor, so the adapter reads the caller's list
     * directly.
     */
    private ArrayList<AddressListBean> addresses = new ArrayList<>();
    private final Context context;

    public ReceiveAddressListAdapter(Context context, ArrayList<AddressListBean> addresses) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.addresses = addresses;
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when addresses move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AddressListBean address = addresses.get(position);
        // The tag is set only on inflate, and the holder is then read from the tag on both paths.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_receive_address, parent, false);
            convertView.setTag(new ReceiveAddressViewHolder(convertView));
        }

        ReceiveAddressViewHolder holder = (ReceiveAddressViewHolder) convertView.getTag();
        // Only isDefault equal to 1 shows the tag. Both cases set visibility, since a reused row
        // may still show the previous address's tag.
        if (address.getIsDefault() == 1) {
            holder.defaultText.setVisibility(View.VISIBLE);
        } else {
            holder.defaultText.setVisibility(View.GONE);
        }

        // The name and phone are separated by four spaces in one text.
        holder.nameText.setText(address.getName() + "    " + address.getPhone());
        holder.addressText.setText(address.getDetailArea());
        // The listener is replaced on every getView, so a reused row opens the editor for the
        // address it shows now, not the one it showed before.
        holder.editIcon.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                Intent intent = new Intent(context, AddAndEditAddressActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("data", address);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Holds the four child views of one row so that getView does not look them up again.
     */
    class ReceiveAddressViewHolder {
        ImageView editIcon;
        TextView defaultText;
        TextView nameText;
        TextView addressText;

        ReceiveAddressViewHolder(View itemView) {
            editIcon = itemView.findViewById(R.id.ivEdit);
            defaultText = itemView.findViewById(R.id.tvDefault);
            nameText = itemView.findViewById(R.id.tvName);
            addressText = itemView.findViewById(R.id.tvFullAddress);
        }
    }
}
