/*
 * Recycler adapter for the purchase history list, with an edit mode for choosing records to
 * delete. onBindViewHolder fills each row with name, spec, price and image, and shows a date
 * header only on the first row of each run of equal view times. In edit mode each row shows a
 * checkbox whose state is stored on the record bean itself. deleteSelected sends the selected ids
 * in one comma-separated request, keeps only the unselected records locally and refreshes.
 * appendRecords adds a page of records to the same list without notifying.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.GoodsRecordBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 购买历史记录的Adapter
 *
 */

public class BuyHistoryRecyclerAdapter extends RecyclerView.Adapter{

    private Context context;
    private LayoutInflater inflater;
    /**
     * The constructor's list is used directly, so appendRecords also grows the caller's list until
     * deleteSelected swaps in a new one.
     */
    private List<GoodsRecordBean.DataBean.RecordsBean> records = new ArrayList<>();
    /**
     * A prefix joined directly to each record's icon path to form the image URL; no separator is
     * added.
     */
    private String imageBaseUrl;
    /**
     * Read on every bind to show or hide the checkboxes; change it through setEditMode so rows are
     * rebound.
     */
    private boolean editMode = false;

    public BuyHistoryRecyclerAdapter(Context context, List<GoodsRecordBean.DataBean.RecordsBean> records, String imageBaseUrl) {
        this.inflater = LayoutInflater.from(context);
        this.imageBaseUrl = imageBaseUrl;
        this.records = records;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecordViewHolder(inflater.inflate(R.layout.item_buy_history_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final RecordViewHolder recordHolder = (RecordViewHolder) holder;

        final GoodsRecordBean.DataBean.RecordsBean bean = records.get(position);

        recordHolder.dateText.setText(bean.getViewTime());

        // Example: view times A, A, B show the date on rows 0 and 2 only, because row 1 matches
        // the row before it.
        int beforeIndex = position-1;
        if (beforeIndex>=0){

            if (!bean.getViewTime().equals(records.get(beforeIndex).getViewTime())){
                recordHolder.dateText.setVisibility(View.VISIBLE);
            }else {
                recordHolder.dateText.setVisibility(View.GONE);
            }
        }else {
            recordHolder.dateText.setVisibility(View.VISIBLE);
        }

        if (editMode){

            recordHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            recordHolder.checkBox.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled checkbox writes only to the bean
        // currently bound, and the box then shows that bean's selection.
        recordHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                bean.setSelected(isChecked);
            }
        });
        // This runs after the new listener is attached; if it ran first, a change here would fire
        // the old listener and alter the previously bound bean.
        recordHolder.checkBox.setChecked(bean.isSelected());

        recordHolder.specText.setText("产品规格：" + bean.getGuige());
        recordHolder.priceText.setText("￥" + bean.getPrice());
        recordHolder.nameText.setText(bean.getGoodName());

        // Images are loaded with ImageUtil options built for 120 by 120.
        Glide.with(context)
                .load(imageBaseUrl+bean.getGoods_icon())
                .apply(ImageUtil.getInstance().getImageOptions(120, 120))
                .into(recordHolder.picView);

    }

    public void deleteSelected() {

        // Unselected records are kept and selected ones give their ids. Example: selected ids 7
        // and 9 build "7,9," and the trailing comma is then cut to "7,9".
        List<GoodsRecordBean.DataBean.RecordsBean> showData = new ArrayList<>();

        String ids= "";
        for (GoodsRecordBean.DataBean.RecordsBean bean : records){

            if (!bean.isSelected()){
                showData.add(bean);
            }else {
                ids += bean.getId()+",";
            }
        }
        // With nothing selected, ids stays empty, so no request is sent, but the list is still
        // rebuilt and refreshed.
        if (!TextUtils.isEmpty(ids)){
            ids = ids.substring(0,ids.length()-1);

           RequestManager.getInstance().deleteGoodsRecords(new ResponseCallback() {
               @Override
               public Object handleResponse(String data, int resultCode) {



                   ToastUtil.showShortToast("删除成功请刷新");

                   return null;
               }

               @Override
               public void onResponse(Object data, int code) {
                   ToastUtil.showShortToast("删除失败请刷新");
               }

               @Override
               public void onHostGone() {

               }
           },101,ids);
        }

        // The local list changes at once, without waiting for the server's reply.
        records = showData;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row so the checkboxes appear or hide at once.
     */
    public void setEditMode(boolean isEdit) {
        this.editMode = isEdit;
        notifyDataSetChanged();

    }

    /**
     * This does not notify, so the caller must refresh the view after appending.
     */
    public void appendRecords(List<GoodsRecordBean.DataBean.RecordsBean> records) {

        this.records.addAll(records);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Caches the row's views once, at creation, so binding does no lookups.
     */
    class RecordViewHolder extends RecyclerView.ViewHolder{


         ImageView picView;
         TextView nameText;
         TextView specText;
         TextView priceText;
         TextView dateText;
         CheckBox checkBox;


        RecordViewHolder(View itemView) {
            super(itemView);
            this.checkBox = itemView.findViewById(R.id.checkBox);
            this.dateText = itemView.findViewById(R.id.tvDate);
            this.priceText = itemView.findViewById(R.id.tvGoodsPrice);
            this.specText = itemView.findViewById(R.id.tvGoodsGuiGe);
            this.nameText = itemView.findViewById(R.id.tvGoodsName);
            this.picView = itemView.findViewById(R.id.ivGoodsPic);

        }

    }
}
