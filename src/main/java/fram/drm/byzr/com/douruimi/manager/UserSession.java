/*
 * Keeps the signed-in user's profile and token for the whole app in one lazily created instance.
 * The token is cached in memory and persisted under "user_token" in PreferenceStore, and an empty
 * token means logged out. requestUserInfo sends a request with this object as its callback.
 * handleResponse stores the parsed profile, registers push tags and alias and starts analytics
 * once per token, then posts a refresh event. onResponse clears the push tags and alias.
 * retryCount counts requests sent but not yet answered and caps how many can be pending.
 */
package fram.drm.byzr.com.douruimi.manager;

import android.content.Intent;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.commonsdk.UMConfigure;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.model.UserInfoBean;
import fram.drm.byzr.com.douruimi.model.eventbus.UserInfoRefreshBusType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

public class UserSession implements ResponseCallback {

    private static UserSession instance;

    private UserInfoBean userInfo;
    private String token;
    private final int maxRetry = 3;

    private UserSession() {

    }

    public static UserSession getInstance() {
        if (instance == null) {
            instance = new UserSession();
        }
        return instance;
    }

    public void requestUserInfo() {
        // Requests go out while retryCount is at most 3, so up to four can be pending: after four
        // calls the count is 4 and a fifth call returns here.
        if (retryCount > maxRetry) {
            return;
        }

        // Request code 101 is handed back with the reply, and each of the three callbacks below
        // decrements retryCount.
        RequestManager.getInstance().requestUserInfo(this, 101);
        retryCount++;
    }

    public UserInfoBean getUserInfo() {
        if (userInfo == null) {
            // Without user info the session is dropped and the main screen is opened
            clearToken();
            Intent intent = new Intent(BaseApplication.getAppContext(), MainActivity.class);
            // Starting an activity from the application context rather than an activity requires
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BaseApplication.getInstance().startActivity(intent);

            // A blank bean is kept so callers never get null, and later calls return it without
            // redirecting again.
            userInfo = new UserInfoBean();
        }
        return userInfo;
    }

    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            // Reads the stored token on the first use after launch or after the in-memory value
            // became empty; the current value is the default when nothing is stored.
            token = PreferenceStore.getInstance().getString("user_token", token);
        }
        return token;
    }

    public void setToken(String value) {
        // Resetting the flag makes the next handleResponse register push and analytics again for
        // the new token.
        pushInitialized = false;
        PreferenceStore.getInstance().putString("user_token", value);
        token = value;
    }

    public void clearToken() {
        // Written as an empty string rather than removed, so isLoggedIn reports false on the next
        // getToken.
        PreferenceStore.getInstance().putString("user_token", "");
        pushInitialized = false;
        token = "";
    }

    public void logout() {
        clearToken();
        // Also blanks the stored "user_account" entry, beyond what clearToken does.
        PreferenceStore.getInstance().putString("user_account", "");
    }

    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(UserSession.getInstance().getToken());
    }

    private boolean pushInitialized = false;
    private int retryCount = 0;

    @Override
    public void onHostGone() {
        decrementRetry();
    }

    @Override
    public void onResponse(Object data, int requestCode) {
        // Error replies clear the push tags and alias that handleResponse set.
        JPushInterface.cleanTags(BaseApplication.getAppContext(), 0);
        JPushInterface.deleteAlias(BaseApplication.getAppContext(), 0);
        decrementRetry();
    }

    @Override
    public Object handleResponse(String data, int requestCode) {
        // With null data, the previously loaded profile stays in place.
        if (data != null) {
            HttpResult<UserInfoBean> result = new Gson().fromJson(data, new TypeToken<HttpResult<UserInfoBean>>() {
            }.getType());
            userInfo = result.getData();
        }

        if (!pushInitialized && userInfo != null) {
            Set<String> set = new HashSet<>();
            set.add(userInfo.getCompanyId());
            // userInfo is non-null here, so getUserInfo returns it without the logout redirect.
            String phone = getInstance().getUserInfo().getPhone();
            JPushInterface.setTags(BaseApplication.getAppContext(), 0, set);
            JPushInterface.setAlias(BaseApplication.getAppContext(), 0, phone);

            // The channel is the company id followed by "-android", e.g. company id "42" gives
            // "42-android".
            UMConfigure.init(BaseApplication.getAppContext(), CommonUtils.getUmengAppKey(), userInfo.getCompanyId() + "-android", CommonUtils.getDeviceType(), "");
            pushInitialized = true;
        }

        decrementRetry();

        // Posted even when userInfo is still null, so subscribers see that case too.
        org.greenrobot.eventbus.EventBus.getDefault().post(new UserInfoRefreshBusType(userInfo));
        return null;
    }

    private void decrementRetry() {
        retryCount--;
    }


    public boolean isCreditOpen() {
        return userInfo.getCreditOpen() == 1;
    }
}
