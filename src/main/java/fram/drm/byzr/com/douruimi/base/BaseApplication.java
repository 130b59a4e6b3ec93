/*
 * Application class that sets SmartRefreshLayout's default header and footer once at class load.
 * On startup it records itself as the shared instance, then initialises logging, crash reporting,
 * push and Umeng analytics in that order. It also answers network checks through a
 * ConnectivityManager fetched on first use.
 */
package fram.drm.byzr.com.douruimi.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.jpush.android.api.JPushInterface;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.sylalio.frameworklib.framebase.FrameBaseApplication;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

public class BaseApplication extends FrameBaseApplication {

    private ConnectivityManager connectivityManager;
    static {
        // A static block puts the defaults in place before any SmartRefreshLayout in the app is
        // built; header and footer both use the FixedBehind spinner style.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            // 全局设置（优先级最低）
            layout.setPrimaryColorsId(R.color.color_e8e8e8,R.color.color_8e8e8e);//全局设置主题颜色
            return (RefreshHeader) new ClassicsHeader(context).setSpinnerStyle(SpinnerStyle.FixedBehind);//指定为经典Header，默认是 贝塞尔雷达Header
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> {
            //指定为经典Footer，默认是 BallPulseFooter
            return new ClassicsFooter(context).setSpinnerStyle(SpinnerStyle.FixedBehind);
        });
    }
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the init calls so getInstance and getAppContext work during and after them;
        // before onCreate both see null, and getAppContext then throws NullPointerException.
        instance=this;
        initLogger();
        initBugly();
        initJPush();
        initUmeng();

    }

    private void initUmeng() {
        UMConfigure.setLogEnabled(true);
        // Logging is enabled, the app key and device type come from CommonUtils, and the last
        // argument, the push secret, is null.
        UMConfigure.init(this, CommonUtils.getUmengAppKey(), "总公司-android",
                CommonUtils.getDeviceType(), null);
    }

    //初始化极光
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 初始化异常收集工具
     */
    private void initBugly() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * 初始化日志管理器
     */
    private void initLogger() {
        Logger.addLogAdapter(new AndroidLogAdapter());
    }

    /**
     * 检测网络是否连接着
     *
     * @return true为有网络 false为没有网络
     */
    public boolean isNetworkAvailable() {
        // Fetched on the first call and kept for later calls.
        if (connectivityManager == null) {
            connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();//获取当前活动网络连接信息
            // True only when an active network exists and reports connected; no active network
            // gives a null info and so false.
            return !(activeNetworkInfo == null || !activeNetworkInfo.isConnected());
        }
        // If the connectivity service cannot be obtained, the check assumes a network is present.
        return true;
    }

    //获取App实例
    private static BaseApplication instance;
    public static BaseApplication getInstance(){
        return instance;
    }

    //获取Context
    public static Context getAppContext(){
        return instance.getApplicationContext();
    }
}
