// Plain stand-in for Tencent Bugly's CrashReport: crash reporting is a remote service that cannot
// be had here, so this does nothing and only lets the app start.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
