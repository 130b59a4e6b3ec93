/*
 * Shows the result screen after an order payment, and its only action is a button that opens
 * MainActivity.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.view.View;
import android.widget.Button;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

/**
 * <p>订单支付结果
 */

public class OrderPayResultActivity extends BaseActivity {

    private Button backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_pay_result;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("支付结果");
        backButton = (Button) findViewById(R.id.btnBackMainActivity);
    }

    @Override
    public void initViews() {
        super.initViews();
        // backButton is assigned in onFinished, so onFinished must run before this.
        backButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // Opens the main screen; this activity is not finished here.
                OrderPayResultActivity.this.openActivity(MainActivity.class);
            }
        });
    }

    @Override
    public Object handleResponse(String responseStr, int useCaseId) {
        return null;
    }
}
