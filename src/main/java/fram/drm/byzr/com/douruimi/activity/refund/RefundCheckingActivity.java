/*
 * Shows the refund review screen with its title and layout only, and ignores every network
 * response.
 */
package fram.drm.byzr.com.douruimi.activity.refund;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

//退款审核
public class RefundCheckingActivity extends BaseActivity {
    @Override
    public void onFinished() {
        setTopBarTitle("退款审核");
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_refund_checking;
    }
}
