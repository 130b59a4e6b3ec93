/*
 * Base for the app's fragments, tied to a hosting BaseActivity whose loading dialog, navigation
 * and context it reuses. It registers with EventBus in onCreate and unregisters in onDestroy. It
 * inflates getLayoutId into rootView, then once the view exists runs onFinished followed by
 * initViews. Refresh events reach onRefreshData only when their target name equals this fragment's
 * class name. onResponse parses replies like the activity version but does nothing once the host
 * is gone.
 */
package fram.drm.byzr.com.douruimi.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.callback.OnFinishedListener;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.eventbus.CloseEventType;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements OnFinishedListener, ResponseCallback {
    public View rootView;
    public BaseActivity activity;
    /**
     * Page counter starting at 1, stepped and reset by paging subclasses such as
     * BaseMyOrderFragment.
     */
    public int page = 1;//记录页数

    /**
     * 子类复写此方法设置界面布局
     *
     * @return 界面布局id
     */
    public abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    /**
     * 这个方法被系统调用，表示fragment已经与activity相关联
     *
     * @param context activity
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that is not a BaseActivity fails fast with a RuntimeException when the fragment
        // is attached.
        if (context instanceof BaseActivity) {
            activity = (BaseActivity) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement SuperBaseActivity");
        }
    }

    /**
     * fragment的view已经创建好了，在这里进行view的初始化工作
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // rootView is already set by onCreateView, so onFinished and initViews can look up views
        // through it.
        onFinished();
        initViews();
    }

    /**
     * fragment与activity解除关联时调用
     */

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so code running after detach sees null; getContextOrApp then falls back to the
        // application context.
        activity = null;
    }

    /**
     * fragment销毁时取消注册EventBus
     */

    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEventRefresh(RefreshDataEventType event) {
        if (null != event) {
            String closeName = event.closeName;
            if (this.getClass().getName().equals(closeName)) {
                onRefreshData(event);
            }
        }
    }

    //关闭页面事件，默认不处理
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseEventType event) {
    }

    @Override
    public void onResponse(Object result, int code) {
        //判断activity是否还在
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            if (isActivityAlive()) {
                activity.hideLoading();
            }
            // Reached only while the host is alive; a reply arriving after it has finished or been
            // destroyed gets no toast and no redirect.
            HttpResult httpResult = new Gson().fromJson((String) result, HttpResult.class);
            //如果Token过期 跳转登录页
            if (httpResult.getCode() == 8) {
                // Unlike BaseActivity.onResponse, the host is not finished after the login page is
                // opened.
                activity.openActivity(LoginActivity.class);
            }
            ToastUtil.showShortToast(httpResult.getMsg());
        }
    }

    /**
     * 刷新数据
     * 如果子页面需要进行，则重写此方法进行刷新
     *
     * @param event
     */
    public void onRefreshData(RefreshDataEventType event) {
    }

    public void initViews() {
    }

    /**
     * 获取Context
     * @return context
     */
    public Context getContextOrApp() {
        // The host is returned while attached, otherwise the application context.
        if (activity != null) {
            return activity;
        } else {
            return BaseApplication.getAppContext();
        }
    }

    public boolean isActivityAlive() {
        return activity != null && !activity.isDestroyed() && !activity.isFinishing();
    }

    @Override
    public void onHostGone() {
    }
}
