/*
 * A vertical LinearLayoutManager that never scrolls vertically, so touch scrolling is left to the
 * page around the list.
 */
package fram.drm.byzr.com.douruimi.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌在可滚动页面（ScrollView 或外层列表）里的竖直列表：按内容高度展开全部条目，自身不滚动，
 * 滑动交给外层页面
 */
public class DynamicLinearLayoutManager extends LinearLayoutManager {

    public DynamicLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        // Returning false stops this list from handling vertical drags.
        return false;
    }
}
