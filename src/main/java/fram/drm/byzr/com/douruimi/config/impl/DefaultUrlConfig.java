/*
 * Supplies the default scheme and host for the api address; UrlConfig joins them into the base
 * address unless a system property overrides it.
 */
package fram.drm.byzr.com.douruimi.config.impl;

import android.text.TextUtils;

import fram.drm.byzr.com.douruimi.config.UrlConfig;

/**
 * 默认 api 地址 Url 配置
 */

public class DefaultUrlConfig implements UrlConfig {
    @Override
    public String getHost() {
        return TextUtils.isEmpty("") ? "app.mall.example/app/" : "";
    }


    @Override
    public String getScheme() {
        return "https://";
    }
}
