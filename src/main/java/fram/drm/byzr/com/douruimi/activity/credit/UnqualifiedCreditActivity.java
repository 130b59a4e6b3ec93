/*
 * Shows a single apply-again button that opens OpenCreditActivity. The screen sends no requests,
 * so handleResponse only returns null.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.view.View;
import android.widget.Button;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;

public class UnqualifiedCreditActivity extends BaseActivity {

    private Button applyAgainButton;

    @Override
    public void onFinished() {
        setTopBarTitle("豆米信用");
        applyAgainButton = findViewById(R.id.btnApplyAgain);
    }

    @Override
    public void initViews() {
        super.initViews();
        applyAgainButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(OpenCreditActivity.class);
                // Finishing right after openActivity takes this screen off the back stack, so
                // going back from the new screen does not return here.
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_unqualified_credit;
    }

    @Override
    public Object handleResponse(String result, int requestCode) {
        return null;
    }
}
