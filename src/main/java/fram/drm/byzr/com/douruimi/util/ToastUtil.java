/*
 * Shows short or long toasts from anywhere, using the context returned by
 * BaseApplication.getAppContext() instead of a screen's context.
 */
package fram.drm.byzr.com.douruimi.util;

import android.widget.Toast;

import fram.drm.byzr.com.douruimi.base.BaseApplication;

/**
 * 吐司工具，使用Application的context，所以页面关闭后也能显示
 */
public class ToastUtil {

    public static void showShortToast(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApplication.getAppContext(), msg, Toast.LENGTH_LONG).show();
    }
}
