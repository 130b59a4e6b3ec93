/*
 * Recycler adapter for an image picker grid that always ends with an add button. The constructor
 * seeds the list with a type-1 entry, and addItem inserts each new picture at index 0, so the add
 * entry stays last. Binding the add entry shows the add icon with a debounced click that calls
 * onAddClick. Binding a picture shows it from its path with a delete badge. Tapping the badge
 * removes that item, reports a position to the listener and refreshes the whole list.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.SelectItem;
import fram.drm.byzr.com.douruimi.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片的RecyclerAdapter
 */

public class ChoosePicRecyclerAdapter extends RecyclerView.Adapter{

    private Context context;

    private OnImageActionListener listener;
    /**
     * Picture entries hold a file path as their value; the type-1 entry is the add button.
     */
    private List<SelectItem> items = new ArrayList<>();
    private LayoutInflater inflater;

    public ChoosePicRecyclerAdapter(Context context,OnImageActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        // 类型为1的条目是添加图片按钮
        items.add(new SelectItem(1,"",""));

        this.listener = listener;
        this.context = context;

    }

    /**
     * Inserting at the front keeps the add entry at the end: after two adds the list is [second,
     * first, add].
     */
    public void addItem(SelectItem item){
        items.add(0,item);
        notifyDataSetChanged();

    }




    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ImageViewHolder(inflater.inflate(R.layout.item_image_choose_recycler_adapter,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
        int type = items.get(position).getType();
        // Every item value must be a String or null, or this cast throws; the add entry holds an
        // empty string.
        String path = (String) items.get(position).getValue();

        if (type == 1){
            imageViewHolder.deleteView.setVisibility(View.GONE);

            Glide.with(context)
                    .load(R.mipmap.center_adding_ico)
                    .apply(ImageUtil.getInstance().getImageOptions(50, 50))
                    .into(imageViewHolder.imageView);

            imageViewHolder.imageView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSafeClick(View view) {
                    listener.onAddClick();
                }
            });

        }else {
            imageViewHolder.deleteView.setVisibility(View.VISIBLE);
            // Clears an add-button listener that a recycled view may still carry, so tapping a
            // picture does nothing.
            imageViewHolder.imageView.setOnClickListener(null);

            Glide.with(context)
                    .load(path)
                    .into(imageViewHolder.imageView);

            // The position is read from the holder at click time rather than from the bound
            // position, which can be stale after earlier removals.
            imageViewHolder.deleteView.setOnClickListener(view -> {
                items.remove(items.get(imageViewHolder.getAdapterPosition()));
                listener.onDeleteClick(imageViewHolder.getAdapterPosition());
                notifyDataSetChanged();

            });
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Callbacks to the owning screen: onAddClick asks for a new picture, and onDeleteClick reports
     * a removal by position.
     */
    public interface OnImageActionListener{

        void onAddClick();
        void onDeleteClick(int position);

    }


    class ImageViewHolder extends RecyclerView.ViewHolder{


         ImageView imageView;
         ImageView deleteView;

        ImageViewHolder(View itemView) {
            super(itemView);


            imageView = itemView.findViewById(R.id.ivChooseImage);
            deleteView = itemView.findViewById(R.id.ivDelete);

        }

    }
}
