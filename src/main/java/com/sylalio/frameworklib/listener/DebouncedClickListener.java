/*
 * Base click listener that passes a click to onSafeClick only when more than one second has passed
 * since the last click it passed on.
 */
package com.sylalio.frameworklib.listener;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks do not update lastClickTime, so the window counts from the last accepted
        // click.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }

    /**
     * 点击回调，一秒内的重复点击会被屏蔽
     * @param v 点击的视图
     */
    public abstract void onSafeClick(View v);

}
