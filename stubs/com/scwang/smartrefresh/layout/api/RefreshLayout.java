// Stand-in for SmartRefreshLayout 1.x (not served for the support library): the layout as its
// listeners and the default creators see it.
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.ColorRes;

public interface RefreshLayout {

    RefreshLayout setPrimaryColorsId(@ColorRes int... primaryColorId);

    RefreshLayout finishRefresh(int delayed);
}
