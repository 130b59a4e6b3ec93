// Stand-in for SmartRefreshLayout 1.x (not served for the support library): the classic text
// header, shown while a refresh runs.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsHeader extends TextView implements RefreshHeader {

    public ClassicsHeader(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
    }

    public ClassicsHeader setSpinnerStyle(SpinnerStyle style) {
        // the header and footer lie over the content whatever the style
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
