/*
 * A RecyclerView layout manager that places items left to right in rows, starting a new row when
 * the next item would pass the right padding edge. Every pass detaches all children and lays out
 * all items again from the top left. No scroll methods are overridden, so all items are laid out
 * and the list does not scroll.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 自动换行的列表布局：条目从左到右排列，一行放不下时换到下一行。不滚动，列表高度随行数增长
 */
public class AutoLineFeedLayout extends RecyclerView.LayoutManager {

    /**
     * Returned to RecyclerView as its auto-measure setting, which decides whether the list's own
     * size is taken from the laid-out children.
     */
    private final boolean autoMeasure;

    /**
     * @param autoMeasure 为true时列表按全部行的高度测量自身（wrap_content 时显示全部条目）
     */
    public AutoLineFeedLayout(Context context, boolean autoMeasure) {
        this.autoMeasure = autoMeasure;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With auto-measure on, RecyclerView runs onLayoutChildren during measuring and sizes
        // itself to fit the children that were placed.
        return autoMeasure;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Every view is first scrapped and then taken back through getViewForPosition, so a pass
        // starts with no attached children.
        detachAndScrapAttachedViews(recycler);
        int left = getPaddingLeft();
        // The usable row ends at the right padding; an item is placed in the current row only if
        // its right edge, margins included, stays at or before this point.
        int right = getWidth() - getPaddingRight();
        int x = left;
        int y = getPaddingTop();
        int lineHeight = 0;
        // Goes through every item in adapter order, placing each one after the one before it.
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // 放不下就换行（行首的条目总是放在本行）
            if (x + width > right && x > left) {
                // For example, with left 0, right 1000, x at 900 and an item 200 wide, 1100 is
                // past the edge, so the item starts the next row; an item wider than the row still
                // goes alone at the start of a row because of the x > left check.
                x = left;
                // Moves down by the height of the tallest item in the row just ended.
                y += lineHeight;
                lineHeight = 0;
            }
            // The slot includes the margins, and the view is drawn inside them.
            layoutDecorated(child, x + lp.leftMargin, y + lp.topMargin,
                    x + width - lp.rightMargin, y + height - lp.bottomMargin);
            x += width;
            lineHeight = Math.max(lineHeight, height);
        }
    }
}
