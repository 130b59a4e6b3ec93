/*
 * Builds a popup menu whose content is a white vertical LinearLayout inside a PopupWindow. The set
 * methods only store options. showAsDropDown applies width, height and animation, rebuilds one
 * text row per stored MenuItem, shows the popup under the anchor and dims the host activity's
 * window. Each dismissal, whether from a row click, an outside touch or dismiss(), runs the
 * dismiss listener, which puts the window alpha back to 1. Options changed while the menu is open
 * take effect at the next show.
 */
package com.sylalio.frameworklib.ui.view.toprightmenu;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 右上角弹出菜单。各 set 方法返回自身，可以链式调用；菜单项在第一次显示时生成
 */
public class TopRightMenu {

    /**
     * Serves as the Context for the popup and its rows, and owns the window whose alpha is dimmed.
     */
    private Activity activity;

    private PopupWindow popupWindow;

    private LinearLayout contentLayout;

    /**
     * addMenuList only appends and nothing removes entries, so adding the same list twice shows
     * each entry twice.
     */
    private List<MenuItem> menuItems = new ArrayList<>();

    private OnMenuItemClickListener onMenuItemClickListener;

    private int width = ViewGroup.LayoutParams.WRAP_CONTENT;

    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    private boolean showIcon = true;

    private boolean dimBackground = true;

    private boolean needAnimationStyle = true;

    /**
     * 0, the default, means no style is set and the popup keeps its own animation.
     */
    private int animationStyle;

    /**
     * 背景变暗时窗口的透明度
     */
    private float dimAlpha = 0.75f;

    public TopRightMenu(Activity activity) {
        this.activity = activity;
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(activity);
        popupWindow.setContentView(contentLayout);
        // Focusable plus outside-touchable lets a touch outside the menu close it through the
        // dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOnDismissListener(() -> {
            if (dimBackground) {
                setBackgroundAlpha(1f);
            }
        });
    }

    public TopRightMenu setHeight(int height) {
        this.height = height;
        return this;
    }

    public TopRightMenu setWidth(int width) {
        this.width = width;
        return this;
    }

    public TopRightMenu showIcon(boolean showIcon) {
        this.showIcon = showIcon;
        return this;
    }

    public TopRightMenu dimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    public TopRightMenu needAnimationStyle(boolean needAnimationStyle) {
        this.needAnimationStyle = needAnimationStyle;
        return this;
    }

    public TopRightMenu setAnimationStyle(int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public TopRightMenu addMenuList(List<MenuItem> items) {
        menuItems.addAll(items);
        return this;
    }

    public TopRightMenu setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.onMenuItemClickListener = listener;
        return this;
    }

    /**
     * 在 anchor 下方显示，偏移单位为像素
     */
    public TopRightMenu showAsDropDown(View anchor, int xOffset, int yOffset) {
        // A second call while the menu is open does nothing, so rows are not rebuilt under the
        // user.
        if (!popupWindow.isShowing()) {
            buildItems();
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            if (needAnimationStyle && animationStyle != 0) {
                popupWindow.setAnimationStyle(animationStyle);
            }
            popupWindow.showAsDropDown(anchor, xOffset, yOffset);
            if (dimBackground) {
                setBackgroundAlpha(dimAlpha);
            }
        }
        return this;
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    private void buildItems() {
        // Rows from the previous show are cleared first; without this each show would append
        // another copy.
        contentLayout.removeAllViews();
        for (int i = 0; i < menuItems.size(); i++) {
            // Zero-based index into menuItems, copied for the click lambda; it is the number the
            // listener receives.
            final int position = i;
            MenuItem item = menuItems.get(i);
            TextView textView = new TextView(activity);
            textView.setText(item.getText());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            textView.setTextColor(Color.DKGRAY);
            textView.setGravity(Gravity.CENTER);
            if (showIcon && item.getIcon() != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);
            }
            textView.setOnClickListener(v -> {
                // The menu closes and the alpha is restored before the listener runs.
                dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position);
                }
            });
            // 各项平分菜单高度
            contentLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    private void setBackgroundAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        // Changes to the attributes take effect only once they are passed back through
        // setAttributes.
        activity.getWindow().setAttributes(lp);
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position);
    }
}
