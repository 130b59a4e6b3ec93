/*
 * Binds shopping cart entries to RecyclerView rows, each with a quantity control, a selection
 * checkbox, product text, a Glide-loaded picture and a delete button. Quantity and selection are
 * written straight onto the goods beans, and getSelectedGoods later collects the selected ones. A
 * quantity change also sends updateCartAmount with request code 101. The listener's
 * onSelectionChanged runs when that response is handled, and also after a checkbox change or
 * selectAll, so the host can recompute from the beans. Goods whose shelves value is 0 cannot be
 * checked or opened, and delete buttons show only while the static delete mode is 1.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.model.ShoppingCartGoodsList;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.AmountView;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartRecyclerAdapter extends
    RecyclerView.Adapter<ShoppingCartRecyclerAdapter.CartViewHolder>
{
    private LayoutInflater inflater;

    /**
     * Holds the list given to setGoodsList rather than a copy, so the host and the adapter share
     * the same beans and selection flags.
     */
    private List<ShoppingCartGoodsList.GoodsListBean> goodsList = new ArrayList<>();

    private OnCartActionListener listener;

    /**
     * Static, so a mode set through one adapter applies to every instance and carries over to a
     * new adapter: 0 hides the delete buttons and 1 shows them.
     */
    private static int deleteMode;

    private Context context;

    public ShoppingCartRecyclerAdapter(Context context,
                                       OnCartActionListener listener)
    {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.context = context;
    }

    @NonNull
    @Override
    public CartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
                                             int itemType)
    {
        return new CartViewHolder(inflater.inflate(R.layout.item_shopping_cart,
            viewGroup,
            false));
    }

    @Override
    public void onBindViewHolder(@NonNull CartViewHolder holder, int position)
    {
        ShoppingCartGoodsList.GoodsListBean goods = goodsList.get(position);
        holder.amountView.setMaxAmount(10000);
        // The listener is attached before setAmount below and captures this position's bean, so on
        // a recycled holder any change goes to the current bean, not to the one bound earlier.
        holder.amountView.setOnAmountChangeListener((view, amount) -> {
                // An amount the bean already holds stops here with no request, so only real
                // changes reach the server.
                if (goods.getAmount() == amount)
                {
                    return;
                }

                // Zero or less is refused: the control is set back to 1, and neither the bean nor
                // the server is updated by this call.
                if (amount < 1)
                {
                    ToastUtil.showShortToast("不可以选择 0，最少为 1");
                    holder.amountView.setAmount(1);
                    return;
                }

                // The bean takes the new amount before the request goes out, so it holds that
                // value whatever the request's outcome. Id and amount are sent as strings; for
                // example, id 57 and amount 3 become "57" and "3".
                goods.setAmount(amount);
                RequestManager.getInstance().updateCartAmount(new ResponseCallback()
                {
                    @Override
                    public Object handleResponse(String response,
                                                 int requestCode)
                    {
                        // The host is told to recompute only once the server has answered;
                        // onResponse and onHostGone below do nothing.
                        listener.onSelectionChanged();
                        return null;
                    }

                    @Override
                    public void onResponse(Object data,
                                           int requestCode)
                    {

                    }

                    @Override
                    public void onHostGone()
                    {

                    }
                },
                    101,
                    "" + goods.getId(),
                    amount + "");
            });
        holder.amountView.setAmount(goods.getAmount());
        holder.picView.setOnClickListener(new DebouncedClickListener()
        {
            @Override
            public void onSafeClick(View v)
            {
                if(!checkOnShelf(goods.getShelves()))
                {
                    return;
                }
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the adapter's context is not
                // an Activity; the goods id is passed as a string extra named id.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", goods.getId() + "");
                context.startActivity(intent);
            }
        });
        // As with the amount listener, this one is set before setChecked below, so restoring a
        // recycled row's check state writes to this row's bean. When that restore changes the
        // checked state, it also reaches onSelectionChanged.
        holder.checkBox.setOnCheckedChangeListener((buttonView, isSelected) -> {
            // A check on off-shelf goods is undone at once: setChecked(false) calls this listener
            // again with false, which stores the bean as unselected and notifies the host.
            // Unchecking is always allowed.
            if(isSelected && !checkOnShelf(goods.getShelves()))
            {
                holder.checkBox.setChecked(false);
                return;
            }
            goods.setSelected(isSelected);
            listener.onSelectionChanged();
        });
        if (goods.isSelected())
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }
        holder.formatText.setText("产品规格：" + goods.getGuige());
        holder.nameText.setText(goods.getGoodName());
        holder.codeText.setText("产品代码：" + goods.getGoodsNo());
        holder.priceText.setText(goods.getPrice());

        Glide.with(context).load(goods.getIcon())
            .apply(ImageUtil.getInstance().getImageOptions(200, 200))
            .into(holder.picView);

        if (deleteMode == 0)
        {
            holder.deleteButton.setVisibility(View.GONE);
        }
        else
        {
            holder.deleteButton.setVisibility(View.VISIBLE);
            // The lambda captures the position and bean bound here.
            holder.deleteButton.setOnClickListener(view -> listener.onDeleteClick(position, goods));
        }
    }

    /**
     * Only 0 counts as off shelf and shows the toast, and any other value passes; selectAll, by
     * contrast, selects only goods whose value is exactly 1.
     */
    private boolean checkOnShelf(int shelves)
    {
        if(shelves == 0)
        {
            ToastUtil.showShortToast("此商品已经下架，没办法购买");
            return false;
        }
        return true;
    }

    /**
     * Any non-zero mode is stored as 1, and every row is rebound so the delete buttons appear or
     * vanish.
     */
    public void setDeleteMode(int mode)
    {
        if (mode == 0)
        {
            deleteMode = 0;
        }
        else
        {
            deleteMode = 1;
        }
        notifyDataSetChanged();
    }

    /**
     * Off-shelf goods are deselected rather than left as they were, so after this call exactly the
     * goods with shelves 1 are selected.
     */
    public void selectAll()
    {
        for (ShoppingCartGoodsList.GoodsListBean goods: goodsList)
        {
            if(goods.getShelves() == 1)
            {
                goods.setSelected(true);
            }
            else
            {
                goods.setSelected(false);
            }
        }
        listener.onSelectionChanged();
        notifyDataSetChanged();
    }

    /**
     * Unlike selectAll, this method does not call onSelectionChanged itself.
     */
    public void deselectAll()
    {
        for (ShoppingCartGoodsList.GoodsListBean goods : goodsList)
        {
            goods.setSelected(false);
        }
        notifyDataSetChanged();
    }

    public void setGoodsList(List<ShoppingCartGoodsList.GoodsListBean> goodsList)
    {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public List<ShoppingCartGoodsList.GoodsListBean> getGoodsList()
    {
        return goodsList;
    }

    public List<ShoppingCartGoodsList.GoodsListBean> getSelectedGoods()
    {
        // A new list is built on each call, in adapter order, and it is empty when nothing is
        // selected; the beans in it are the adapter's own.
        List<ShoppingCartGoodsList.GoodsListBean> selectedGoodsList = new ArrayList<>();
        for (ShoppingCartGoodsList.GoodsListBean goods : goodsList)
        {
            if (goods.isSelected())
            {
                selectedGoodsList.add(goods);
            }
        }
        return selectedGoodsList;
    }

    @Override
    public int getItemCount()
    {
        return goodsList.size();
    }

    class CartViewHolder extends RecyclerView.ViewHolder
    {
        AmountView amountView;

        RelativeLayout rootView;

        TextView nameText;

        TextView formatText;

        TextView priceText;

        TextView codeText;

        ImageView deleteButton;

        ImageView picView;

        CheckBox checkBox;

        CartViewHolder(View itemView)
        {
            super(itemView);
            amountView = itemView.findViewById(R.id.amountView);
            rootView = itemView.findViewById(R.id.rlRootView);
            nameText = itemView.findViewById(R.id.tvGoodsName);
            formatText = itemView.findViewById(R.id.tvGoodsFormat);
            priceText = itemView.findViewById(R.id.tvGoodsPrice);
            codeText = itemView.findViewById(R.id.tvGoodsNo);
            deleteButton = itemView.findViewById(R.id.ivDeleteGoods);
            picView = itemView.findViewById(R.id.ivGoodsPic);
            checkBox = itemView.findViewById(R.id.checkBox);
        }
    }

    /**
     * Implemented by the host: onSelectionChanged is called after a selection or amount change,
     * and onDeleteClick receives the tapped row's bound position and bean.
     */
    public interface OnCartActionListener
    {
        void onSelectionChanged();

        void onDeleteClick(int position, ShoppingCartGoodsList.GoodsListBean goods);
    }
}
