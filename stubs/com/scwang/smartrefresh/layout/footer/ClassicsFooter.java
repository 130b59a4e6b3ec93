// Stand-in for SmartRefreshLayout 1.x (not served for the support library): the classic text
// footer, shown while more data loads.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class ClassicsFooter extends TextView implements RefreshFooter {

    public ClassicsFooter(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText("正在加载...");
    }

    public ClassicsFooter setSpinnerStyle(SpinnerStyle style) {
        // the header and footer lie over the content whatever the style
        return this;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
