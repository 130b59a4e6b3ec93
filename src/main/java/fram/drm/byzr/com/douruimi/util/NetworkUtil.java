/*
 * Delegates to the application's own isNetworkAvailable. A null application throws
 * NullPointerException.
 */
package fram.drm.byzr.com.douruimi.util;

import fram.drm.byzr.com.douruimi.base.BaseApplication;

/**
 * 网络是否可用：CacheInterceptor 据此选择走网络还是读缓存
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(BaseApplication application) {
        return application.isNetworkAvailable();
    }
}
