// Stand-in for SmartRefreshLayout 1.x (not served for the support library): the footer shown
// while more data loads.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    View getView();
}
