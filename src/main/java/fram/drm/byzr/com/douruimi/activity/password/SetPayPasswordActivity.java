/*
 * Only sets its top-bar title and layout. initViews delegates to the base without binding any
 * views, and handleResponse returns null for every request code.
 */
package fram.drm.byzr.com.douruimi.activity.password;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

public class SetPayPasswordActivity extends BaseActivity {

    @Override
    public void onFinished() {
        setTopBarTitle("设置支付密码");
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_set_pay_password;
    }
}
