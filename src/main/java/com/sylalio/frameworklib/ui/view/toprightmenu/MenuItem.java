/*
 * Immutable holder of one entry's icon resource and text, which TopRightMenu reads when it builds
 * its rows.
 */
package com.sylalio.frameworklib.ui.view.toprightmenu;

/**
 * 弹出菜单的一项：图标资源（0 表示没有图标）和文字
 */
public class MenuItem {

    private int icon;

    private String text;

    public MenuItem(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
