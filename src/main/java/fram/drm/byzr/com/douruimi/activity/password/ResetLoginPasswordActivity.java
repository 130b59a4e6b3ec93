/*
 * Lets a logged-in user change the login password. onFinished reads the phone number from the
 * session, binds the views and shows the number masked. initViews attaches the submit handler to
 * the button bound in onFinished, so it depends on onFinished having run first. Submit checks that
 * both fields are non-empty and sends the change with request code 101. When handleResponse
 * receives 101, it logs the session out, opens the login screen and closes this one.
 */
package fram.drm.byzr.com.douruimi.activity.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

public class ResetLoginPasswordActivity extends BaseActivity {

    /**
     * UI
     */
    private EditText et_old_password;
    private EditText et_new_password;
    private Button btn_submit;
    private TextView tv_phone;

    /**
     * param
     */

    private String phoneNumber;

    @Override
    public void onFinished() {
        setTopBarTitle("修改登录密码");

        // getPhone is called on the session's user info without a null check, so user info must be
        // present when this screen opens.
        phoneNumber = UserSession.getInstance().getUserInfo().getPhone();
        this.et_old_password = (EditText) findViewById(R.id.etOldPassword);
        this.et_new_password = (EditText) findViewById(R.id.etNewPassword);
        this.tv_phone = (TextView) findViewById(R.id.tvAccountNumber);
        this.btn_submit = (Button) findViewById(R.id.btnSubmit);
        tv_phone.setText(CommonUtils.maskString(phoneNumber));
    }

    @Override
    public void initViews() {
        super.initViews();
        btn_submit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

                String oldPassword = et_old_password.getText().toString();
                String newPassword = et_new_password.getText().toString();

                // Only emptiness is checked here, with no length or match rule, unlike the
                // six-character pay password screen.
                if (TextUtils.isEmpty(oldPassword)) {
                    ToastUtil.showShortToast("请输入旧密码");
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showShortToast("请输入新密码");
                    return;
                }
                // Request code 101 ties this call to the matching case in handleResponse.
                RequestManager.getInstance().updateLoginPassword(ResetLoginPasswordActivity.this, 101, et_old_password.getText().toString(), et_new_password.getText().toString());
            }

        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        switch (requestCode) {
            // Any other request code falls through and does nothing. After a successful change,
            // the user has to log in again.
            case 101:
                ToastUtil.showShortToast("密码修改成功！");
                UserSession.getInstance().logout();
                openActivity(LoginActivity.class);
                finish();
                break;
        }
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_login_password;
    }
}
