/*
 * Wraps Log.e and Log.i. String.valueOf turns a null message into "null", which Log would
 * otherwise reject.
 */
package fram.drm.byzr.com.douruimi.util;

import android.util.Log;

/**
 * 日志工具，所有日志使用同一个TAG
 */
public class LogUtil {

    private static final String TAG = "douruimi";

    public static void logError(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
