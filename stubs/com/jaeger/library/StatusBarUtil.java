// Stand-in for com.jaeger.library.StatusBarUtil (not served): colours the window's status bar and
// switches its icons to the dark set for light bars.
package com.jaeger.library;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtil {

    /**
     * Sets the status bar to color darkened by statusBarAlpha (0 leaves the color as it is, 255
     * gives black); the bar is always opaque. Before Lollipop the bar cannot be coloured.
     */
    public static void setColor(Activity activity, @ColorInt int color, int statusBarAlpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        float keep = 1 - statusBarAlpha / 255f;
        int red = (int) (((color >> 16) & 0xff) * keep + 0.5);
        int green = (int) (((color >> 8) & 0xff) * keep + 0.5);
        int blue = (int) ((color & 0xff) * keep + 0.5);
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(0xff000000 | (red << 16) | (green << 8) | blue);
    }

    /** Dark status bar icons, for a light bar colour. */
    public static void setLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
