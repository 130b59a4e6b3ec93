// Plain stand-in for Umeng's UMConfigure: analytics is a remote service that cannot be had here,
// so this does nothing and only lets the app run.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }
}
