/*
 * Only sets the top-bar title and its layout. Unlike the other message screens it extends
 * BaseActivity directly, skips super.onFinished, and handleResponse returns null for every request
 * code.
 */
package fram.drm.byzr.com.douruimi.activity.message;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

public class RepayMessageActivity extends BaseActivity {


    @Override
    public void onFinished() {
        setTopBarTitle("还款消息");
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_repay_message;
    }
}
