/*
 * Settings screen for push notifications, version checks, the feedback screen and logout. The push
 * switch is stored under a preference key and stops or resumes JPush. The version and logout
 * actions send requests with codes 102 and 101, and handleResponse dispatches on that code. A
 * newer server version goes through DownloadPermissionHelper, which calls back into
 * showUpdateDialog once permissions are held. onRequestPermissionsResult forwards permission
 * results there so that path can finish.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.callback.impl.SimpleConfirmCallback;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.VersionBean;
import fram.drm.byzr.com.douruimi.service.DownloadService;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class SystemSettingActivity extends BaseActivity {

    private RelativeLayout suggestLayout, exitLayout, checkVersionLayout;
    private Switch pushSwitch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_setting;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("系统设置");
        suggestLayout = findViewById(R.id.rlSuggestAndAdvice);
        exitLayout = findViewById(R.id.rlExit);
        checkVersionLayout = findViewById(R.id.rlCheckVersion);
        pushSwitch = findViewById(R.id.switch1);
        ((TextView) findViewById(R.id.tvVersion)).setText(CommonUtils.getVersionName(this));

        // Defaults to true, so push shows as on until the user turns it off.
        boolean startPushOrNot = PreferenceStore.getInstance().getBoolean("start_push_or_not", true);
        pushSwitch.setChecked(startPushOrNot);
    }

    @Override
    public void initViews() {
        super.initViews();
        // 消息推送
        pushSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PreferenceStore.getInstance().putBoolean("start_push_or_not", isChecked);
            if (!isChecked) {
                JPushInterface.stopPush(BaseApplication.getAppContext());
            } else {
                JPushInterface.resumePush(BaseApplication.getAppContext());
            }
        });
        // 更新版本
        checkVersionLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The installed version code is sent along, and the reply comes back under 102.
                RequestManager.getInstance().requestVersionCheck(SystemSettingActivity.this, 102, CommonUtils.getVersionCode(SystemSettingActivity.this));
            }
        });

        // 投诉建议
        suggestLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(SuggestAndAdviceActivity.class);
            }
        });

        // 退出登录
        exitLayout.setOnClickListener((v) -> {
            showLoading();
            MobclickAgent.onProfileSignOff();
            RequestManager.getInstance().logout(this, 101);
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        hideLoading();
        switch (requestCode) {
            case 101: {
                // The response body is not inspected: any reply under 101 clears the session,
                // opens the login screen and closes this one.
                ToastUtil.showShortToast("退出成功");
                UserSession.getInstance().logout();
                openActivity(LoginActivity.class);
                finish();
                break;
            }
            case 102: {
                Gson gson = new Gson();
                HttpResult<VersionBean> versionResult = gson.fromJson(response, new TypeToken<HttpResult<VersionBean>>() {
                }.getType());
                int versionCode = CommonUtils.getVersionCode(this);
                VersionBean versionBean = versionResult.getData();
                // Only a strictly larger server code prompts, for example installed 5 and server
                // 6; equal codes do nothing.
                if (versionCode < versionBean.getCode()) {
                    DownloadPermissionHelper.downloadWithPermissionCheck(this, versionBean);
                }
                break;
            }
            default:
                break;

        }
        return null;
    }

    /**
     * Called directly or from the permission callback; the download starts only if the user
     * confirms.
     */
    public void showUpdateDialog(VersionBean bean) {
        showDialog("发现新版本是否需要跟新？", "不需要", "需要", new SimpleConfirmCallback() {
            @Override
            public void onConfirm() {
                // The URL travels through a static field of DownloadService that is set before the
                // service is started; the Intent itself carries no URL.
                DownloadService.downloadUrl = bean.getDownloadUrl();
                startService(new Intent(SystemSettingActivity.this, DownloadService.class));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded after the base handling so that request code 8 can resume a pending update.
        DownloadPermissionHelper.onRequestPermissionsResult(this, requestCode, grantResults);
    }
}
