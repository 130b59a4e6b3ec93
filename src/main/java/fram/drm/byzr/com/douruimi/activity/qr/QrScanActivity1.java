/*
 * An empty BaseActivity subclass: its layout id is 0, onFinished does nothing and handleResponse
 * ignores every reply.
 */
package fram.drm.byzr.com.douruimi.activity.qr;

import fram.drm.byzr.com.douruimi.base.BaseActivity;

public class QrScanActivity1 extends BaseActivity {

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void onFinished() {

    }
}
