/*
 * Account and security screen: it shows the signed-in user's phone number in masked form and opens
 * the pay-password, login-password or phone-number reset screen when the matching row is tapped.
 * onFinished finds the three rows and fills the phone text. initViews then attaches click
 * listeners to those rows, so it needs onFinished to have run first, or the fields are still null.
 * The screen sends no requests.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.password.ResetLoginPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetPayPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetPhoneNumberActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

/**
 *  Sécurité du compte
 */

public class AccountSafetyActivity extends BaseActivity {

    private RelativeLayout setPayPasswordLayout;
    private RelativeLayout setPasswordLayout;
    private RelativeLayout changePhoneLayout;

    @Override
    public void onFinished() {
        setTopBarTitle("账户与安全");
        changePhoneLayout = findViewById(R.id.rlChangePhone);
        setPayPasswordLayout = findViewById(R.id.rlSetPayPassword);
        setPasswordLayout = findViewById(R.id.rlSetPassword);
        TextView phoneText = findViewById(R.id.tvUserPhone);
        // Reads the phone from the UserSession singleton's user info and puts only the result of
        // CommonUtils.maskString on screen.
        phoneText.setText(CommonUtils.maskString(UserSession.getInstance().getUserInfo().getPhone()));
    }

    @Override
    public void initViews() {
        super.initViews();
        // Each row uses a DebouncedClickListener, whose onSafeClick opens one reset screen through
        // openActivity.
        setPayPasswordLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(ResetPayPasswordActivity.class);
            }
        });
        setPasswordLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(ResetLoginPasswordActivity.class);
            }
        });
        changePhoneLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(ResetPhoneNumberActivity.class);
            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        // Nothing is requested from this screen, so there is no response to handle.
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_safety;
    }
}
