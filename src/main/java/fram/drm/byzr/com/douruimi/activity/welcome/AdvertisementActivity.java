/*
 * Ad screen that reuses the splash layout; its base hooks are no-ops, and handleResponse returns
 * null for every request.
 */
package fram.drm.byzr.com.douruimi.activity.welcome;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

/**
 * 广告页
 */
public class AdvertisementActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onFinished() {
    }

    @Override
    public Object handleResponse(String result, int requestCode) {
        return null;
    }
}
