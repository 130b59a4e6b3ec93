/*
 * Backs a ListView of goods sort types in which a tap picks or unpicks one type. The selection
 * lives in each bean's type field: 1 draws the row as a deep red pill with white text, and any
 * other value draws it white with black text. A tap clears type on every other bean, toggles the
 * tapped one between 1 and 0, hands it to the listener and redraws all rows. The adapter keeps the
 * caller's list itself, so getGoodsTypes and the caller see the same type values.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.model.GoodsSortTypeBean;

import java.util.ArrayList;
import java.util.List;

public class ShopSortTypeListAdapter extends BaseAdapter
{
    private LayoutInflater inflater;

    /**
     * The empty list is replaced in the constructor by the caller's list, which must not be null
     * because getCount calls size on it.
     */
    private List<GoodsSortTypeBean> goodsTypes = new ArrayList<>();

    private final OnTypeClickListener listener;

    public ShopSortTypeListAdapter(Context context,
                                   List<GoodsSortTypeBean> goodsTypeList,
                                   OnTypeClickListener listener)
    {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        goodsTypes = goodsTypeList;
    }

    public List<GoodsSortTypeBean> getGoodsTypes()
    {
        return goodsTypes;
    }

    @Override
    public int getCount()
    {
        return goodsTypes.size();
    }

    @Override
    public Object getItem(int position)
    {
        return goodsTypes.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GoodsSortTypeBean goodsTypeBean = goodsTypes.get(position);
        // A row is inflated only when no recycled view is offered; the holder stored in its tag
        // spares later binds the findViewById lookups.
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.item_type_shop_sort_fragment, parent, false);
            convertView.setTag(new TypeViewHolder(convertView));
        }

        TypeViewHolder viewHolder = (TypeViewHolder)convertView.getTag();
        viewHolder.typeText.setText(goodsTypeBean.getName());
        bindSelectionState(goodsTypeBean, viewHolder, viewHolder.typeText);

        // The click listener is replaced on every bind because it captures this position's bean; a
        // recycled row would otherwise act on the bean it showed before.
        viewHolder.rootLayout.setOnClickListener(view -> {
            for (GoodsSortTypeBean typeBean : goodsTypes)
            {
                // Beans that share the tapped bean's id are skipped here, so they keep their type.
                if (typeBean.getId() != goodsTypeBean.getId())
                {
                    typeBean.setType(0);
                }
            }
            // Because this toggles, a second tap on the selected type clears it, and the listener
            // then receives a bean whose type is 0.
            if (goodsTypeBean.getType() == 1)
            {
                goodsTypeBean.setType(0);
            }
            else
            {
                goodsTypeBean.setType(1);
            }
            listener.onSelected(goodsTypeBean);
            // Every row is redrawn because the loop above may have cleared the highlight of other
            // rows.
            notifyDataSetChanged();
        });
        return convertView;
    }

    /**
     * typeText is used only for its Resources; the one caller passes the holder's own text view.
     */
    private void bindSelectionState(GoodsSortTypeBean goodsTypeBean,
                                    TypeViewHolder viewHolder,
                                    View typeText)
    {
        if (goodsTypeBean.getType() == 1)
        {
            viewHolder.typeText.setBackgroundResource(R.drawable.bg_circular_shop_sort_deep_red);
            viewHolder.typeText.setTextColor(typeText.getResources().getColor(R.color.White));
        }
        else
        {
            viewHolder.typeText.setBackgroundResource(R.color.White);
            viewHolder.typeText.setTextColor(typeText.getResources().getColor(R.color.Black));
        }
    }

    class TypeViewHolder
    {
        TextView typeText;

        RelativeLayout rootLayout;

        TypeViewHolder(View convertView)
        {
            typeText = convertView.findViewById(R.id.tvGoodsType);
            rootLayout = convertView.findViewById(R.id.rlTypeShopSort);
        }
    }

    public interface OnTypeClickListener
    {
        void onSelected(GoodsSortTypeBean goodsTypeBean);
    }
}
