/*
 * Base for the app's activities: builds the screen in a fixed sequence, listens for EventBus close
 * and refresh events, and offers shared helpers for the top bar, dialogs, the loading indicator
 * and server replies. onCreate sets the layout from getLayoutId, colors the status bar, then runs
 * onFinished and initViews, and only afterwards creates the loading dialog and registers with
 * EventBus; onDestroy undoes the last two. Events carry a target class name, and each registered
 * activity acts only when that name equals its own runtime class name. onResponse parses replies
 * as a JSON HttpResult and shows its message.
 */
package fram.drm.byzr.com.douruimi.base;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.umeng.analytics.MobclickAgent;
import com.sylalio.frameworklib.dto.HttpResult;
import com.sylalio.frameworklib.framebase.FrameBaseActivity;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.callback.OnFinishedListener;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.callback.ConfirmCallback;
import fram.drm.byzr.com.douruimi.util.DialogUtil;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.eventbus.CloseEventType;
import fram.drm.byzr.com.douruimi.model.eventbus.RefreshDataEventType;
import fram.drm.byzr.com.douruimi.view.LoadingDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类activity
 */
public abstract class BaseActivity extends FrameBaseActivity implements OnFinishedListener, ResponseCallback {
    /**
     * Page counter for paged lists, starting at 1; this class only initialises it.
     */
    public int pageNo = 1;
    /**
     * Null until onCreate runs initLoadingDialog, which happens after onFinished and initViews;
     * showLoading and hideLoading do nothing while it is null, so a load started from those hooks
     * shows no dialog.
     */
    public LoadingDialog loadingDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set first because onFinished and initViews look up views in it with
        // findViewById.
        setContentView(getLayoutId());
        setStatusBarColor();
        onFinished();
        initViews();
        initLoadingDialog();
        //注册EventBus
        EventBus.getDefault().register(this);
    }

    //初始化屏幕加载
    private void initLoadingDialog() {
        loadingDialog = new LoadingDialog(this, R.style.loadingdialog);
        loadingDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismiss removes the dialog for good, while hideLoading only hides it so it can be shown
        // again.
        loadingDialog.dismiss();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
    }

    /**
     * 子类可以通过自己的方式设置状态栏颜色
     */
    public void setStatusBarColor() {
        // Default status bar color with alpha 0; subclasses override setStatusBarColor, which
        // onCreate calls right after setting the layout.
        StatusBarUtil.setColor(this, Color.parseColor("#b4400b"), 0);
    }

    @Override
    public void onHostGone() {
        LogUtil.logError("骚操作呦!差点崩溃了！");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the resume to Umeng analytics; onPause reports the matching pause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 子类复写此方法设置界面布局
     *
     * @return 界面布局id
     */
    public abstract int getLayoutId();

    /**
     * 子类可以复写此方法实例化界面
     */
    public void initViews() {

    }

    //////////////////////////////////////EventBus///////////////////////////////////////////

    //eventBus关闭指定activity
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CloseEventType event) {
        // Every registered activity receives each close event; only one whose fully qualified
        // class name equals closeName finishes, so two open instances of the same class both
        // close, and a subclass is not matched by its parent's name.
        if (event != null) {
            String closeName = event.closeName;
            if (this.getClass().getName().equals(closeName)) {
                finish();
            }
        }
    }
    //刷新数据

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshDataEventType event) {
        if (event != null) {
            String closeName = event.closeName;
            // Same name match as for close events, but the matching activity hands the event to
            // onRefreshData, which does nothing unless a subclass overrides it.
            if (this.getClass().getName().equals(closeName)) {
                onRefreshData(event);
            }
        }
    }
    //////////////////////////////////////进行页面跳转方法///////////////////////////////////////////

    /**
     * 页面跳转
     *
     * @param cls class
     */
    public void openActivity(Class cls) {
        // Starts cls with an explicit intent that carries no extras.
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }
    //////////////////////////////////////显示确定和取消按钮的提示弹窗///////////////////////////////////////////

    /**
     * 显示确定和取消按钮的提示弹窗
     *
     * @param content 内容
     * @param leftTxt 左边按钮文字
     * @param rightTxt 右边按钮文字
     * @param callback ConfirmCallback回调
     */
    public void showDialog(String content, String leftTxt, String rightTxt, final ConfirmCallback callback) {
        // The dialog is built by DialogUtil with this activity as its context, and the callback is
        // passed straight through.
        DialogUtil.showConfirmDialog(this, content, leftTxt, rightTxt, callback);
    }
    //////////////////////////////////////设置title///////////////////////////////////////////

    /**
     * 设置title和左边按钮监听，监听为空时隐藏左边按钮
     *
     * @param txt         title
     * @param leftOnClickListener 左边按钮点击监听
     */
    public void setTopBar(String txt, View.OnClickListener leftOnClickListener) {
        // Views are looked up again on each use, so a layout without the top bar is skipped. The
        // listener goes to the left container, and a null listener hides that container.
        if (findViewById(R.id.layout_top_tittle_Tv) != null) {
            ((TextView) findViewById(R.id.layout_top_tittle_Tv)).setText(txt);
        }
        if (findViewById(R.id.Layout_top_left_check_RL) != null) {
            if (leftOnClickListener == null) {
                //点击监听是空，隐藏左边按钮
                findViewById(R.id.Layout_top_left_check_RL).setVisibility(View.GONE);
            } else {
                findViewById(R.id.Layout_top_left_check_RL).setOnClickListener(leftOnClickListener);
            }
        }
    }
    //////////////////////////////////////只设置title///////////////////////////////////////////

    /**
     * 只设置title，左边按钮关闭当前页
     *
     * @param txt title
     */
    public void setTopBarTitle(String txt) {
        if (findViewById(R.id.Layout_top_left_check_RL) != null) {
            // Here the left button always closes the page, unlike setTopBar where a null listener
            // hides it.
            findViewById(R.id.Layout_top_left_check_RL).setOnClickListener(v -> finish());
        }
        if (findViewById(R.id.layout_top_tittle_Tv) != null) {
            ((TextView) findViewById(R.id.layout_top_tittle_Tv)).setText(txt);
        }
    }
    //////////////////////////////////////设置右边按钮 文字和图片 并且设置监听///////////////////////////////////////////

    /**
     * 设置右边按钮 文字和图片 并且设置监听
     *
     * @param text 文字
     * @param imageResId id 为零 不显示图片 不为零 显示图 exm :R.drawable.tittle_add_btn_icon_gray
     * @param onClickListener 监听
     */
    public void setTopRightButton(String text, int imageResId, View.OnClickListener onClickListener) {
        ImageView rightImage = findViewById(R.id.layout_top_tittle_right_Img);
        // With imageResId 0 the image is left untouched and gets no listener; the text view, when
        // present, always gets the text and the listener, so one listener can serve both.
        if (rightImage != null && imageResId != 0) {
            rightImage.setImageResource(imageResId);
            rightImage.setOnClickListener(onClickListener);
        }
        TextView rightTxt = (TextView) findViewById(R.id.layout_top_tittle_right_txt);
        if (rightTxt != null) {
            rightTxt.setText(text);
            rightTxt.setOnClickListener(onClickListener);
        }
    }
    //////////////////////////////////////设置右边按钮文字和监听///////////////////////////////////////////

    /**
     * 设置右边按钮文字和监听
     *
     * @param text    文字
     * @param onClickListener 监听
     */
    public void setTopRightText(String text, View.OnClickListener onClickListener) {
        // Passes 0 as the image id, so only the text side is set.
        setTopRightButton(text, 0, onClickListener);
    }
    //////////////////////////////////////加载弹窗///////////////////////////////////////////

    public void showLoading() {
        if (loadingDialog != null) {
            // The animation is started before show, and hideLoading stops it before hiding, so no
            // animation runs while the dialog is hidden.
            loadingDialog.startLoadingAction();//启动加载动画
            loadingDialog.show(); //展示加载页面
        }
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.stopLoadingAction();//停止动画
            loadingDialog.hide();//隐藏动画
        }
    }
    //////////////////////////////////////刷新数据(如果子页面需要进行，则重写此方法进行刷新)///////////////////////////////////////////

    /**
     * 刷新数据
     * 如果子页面需要进行，则重写此方法进行刷新
     *
     * @param event
     */
    public void onRefreshData(RefreshDataEventType event) {
    }

    @Override
    public void onResponse(Object result, int code) {
        hideLoading();
        HttpResult httpResult = new Gson().fromJson((String) result, HttpResult.class);
        //如果Token过期 跳转登录页
        if (httpResult.getCode() == 8) {
            openActivity(LoginActivity.class);
            finish();
        }
        ToastUtil.showShortToast(httpResult.getMsg());

    }
}
