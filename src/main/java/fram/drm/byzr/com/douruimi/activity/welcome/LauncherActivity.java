/*
 * Splash screen that applies the stored push preference, holds the splash image for two seconds,
 * then routes the user and closes itself. initSplash stops or resumes the push service from the
 * "start_push_or_not" flag, then starts an alpha animation that serves only as a timer. The
 * animation's end callback calls goToNextScreen. That method picks the guide on first launch, then
 * the advertisement screen if shouldShowAd allows it, and otherwise login or main depending on
 * whether a session token exists.
 */
package fram.drm.byzr.com.douruimi.activity.welcome;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import cn.jpush.android.api.JPushInterface;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;

/**
 * 开屏页
 */

public class LauncherActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public void onFinished() {

        initSplash();

    }

    private void initSplash() {

        // A missing preference counts as true, so push stays on until the user turns it off.
        if(!PreferenceStore.getInstance().getBoolean("start_push_or_not",true)){
            JPushInterface.stopPush(BaseApplication.getAppContext());
        }else {

            JPushInterface.resumePush(BaseApplication.getAppContext());
        }

        View splashImage = findViewById(R.id.bg_splash_img);
        // Opacity goes from 1 to 1, so nothing visibly changes; the animation only supplies a 2000
        // ms delay that ends in onAnimationEnd.
        AlphaAnimation delayAnimation = new AlphaAnimation(1f, 1f);
        delayAnimation.setDuration(2000);
        splashImage.startAnimation(delayAnimation);
        delayAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                goToNextScreen();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });


    }

    private void goToNextScreen() {

        // Checks run in this order, so a first launch always goes to the guide even when a saved
        // token exists.
        if (isFirstLaunch()) {
            startActivity(new Intent(LauncherActivity.this.getApplicationContext(), GuideHomeActivity.class));

        } else if (shouldShowAd()) {
            startActivity(new Intent(LauncherActivity.this.getApplicationContext(), AdvertisementActivity.class));

        } else {
            // TextUtils.isEmpty treats both null and an empty token as signed out, which sends the
            // user to login.
            if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                startActivity(new Intent(LauncherActivity.this.getApplicationContext(), LoginActivity.class));
            }else {
                startActivity(new Intent(LauncherActivity.this.getApplicationContext(), MainActivity.class));
            }
        }
        // Finishing after every branch removes the launcher from the back stack, so Back from the
        // next screen does not show the splash again.
        finish();
    }

    /**
     * 判断是否首次进入应用
     */
    private boolean isFirstLaunch() {
        PreferenceStore preferenceStore = PreferenceStore.getInstance();
        // The flag is cleared as soon as it reads true, so only the first call after it was set
        // returns true; later launches skip the guide.
        if (preferenceStore.getBoolean("first_launch_app")) {
            preferenceStore.putBoolean("first_launch_app", false);
            return true;
        } else {
            return false;
        }
    }

    private boolean shouldShowAd() {
        return false;
    }

    @Override
    public void setStatusBarColor() {

    }
}
