/*
 * A dialog whose whole content is one indeterminate progress bar, with the theme given by the
 * caller.
 */
package fram.drm.byzr.com.douruimi.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

/**
 * 加载中弹窗，样式由调用者传入
 */
public class LoadingDialog extends Dialog {

    private ProgressBar progressBar;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The bar is the only content view, so hiding it leaves the dialog window empty.
        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        setContentView(progressBar);
    }

    /**
     * 显示转圈动画
     */
    public void startLoadingAction() {
        // Only changes the bar's visibility; showing or dismissing the dialog is still done with
        // show() and dismiss().
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 停止转圈动画
     */
    public void stopLoadingAction() {
        progressBar.setVisibility(View.GONE);
    }
}
