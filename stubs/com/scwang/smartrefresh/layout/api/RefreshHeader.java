// Stand-in for SmartRefreshLayout 1.x (not served for the support library): the header shown
// while a refresh runs.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshHeader {

    View getView();
}
