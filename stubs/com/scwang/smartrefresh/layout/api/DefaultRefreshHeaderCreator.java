// Stand-in for SmartRefreshLayout 1.x (not served for the support library): makes the header
// of every layout that has none of its own.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;
import android.support.annotation.NonNull;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout layout);
}
