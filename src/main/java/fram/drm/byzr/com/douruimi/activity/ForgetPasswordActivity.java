/*
 * Resets a forgotten password by SMS code. sendCode checks the phone number, starts the button
 * countdown and asks for a code. submitReset checks the code and the new password locally before
 * sending the reset request. handleResponse shows a toast for the code reply and, after a
 * successful reset, closes the screen.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.ButtonCountTimer;

/**
 * 忘记密码
 */
public class ForgetPasswordActivity extends BaseActivity {
    private Button codeButton, commitButton;
    private EditText phoneInput, codeInput, newPasswordInput;
    private ButtonCountTimer countTimer;
    /**
     * Allowed length of the trimmed new password, inclusive at both ends.
     */
    private final int minPasswordLength = 6, maxPasswordLength = 20;

    @Override
    public int getLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("忘记密码");

        codeButton = (Button) findViewById(R.id.btn_code);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        codeInput = (EditText) findViewById(R.id.et_code);
        newPasswordInput = (EditText) findViewById(R.id.et_newpwd);
        commitButton = (Button) findViewById(R.id.btn_commit);
    }

    @Override
    public void initViews() {
        // Uses the buttons found in onFinished, so it must run after onFinished.
        super.initViews();
        codeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                sendCode();
            }
        });

        commitButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                submitReset();
            }
        });
    }

    private void submitReset() {
        String phone = phoneInput.getText().toString();
        String code = codeInput.getText().toString();
        // Only the password is trimmed; phone and code are sent as typed.
        String password = newPasswordInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showShortToast("验证码不能为空");
            return;
        }

        // Example: "abc12" fails on length (5 characters), "123456" is rejected as all digits and
        // "abcdef" as all letters, while "abc123" passes every check.
        if (password.length() < minPasswordLength || password.length() > maxPasswordLength) {
            ToastUtil.showShortToast("请输入" + minPasswordLength + "-" + maxPasswordLength + "位密码");
            return;
        }
        else if (password.matches("^\\d+$")) {
            ToastUtil.showShortToast("密码不能为纯数字");
            return;
        } else if(password.matches("^[a-zA-Z]+$")) {
            ToastUtil.showShortToast("密码不能为纯字母");
            return;
        }

        // The loading view shown here is hidden in handleResponse.
        showLoading();
        RequestManager.getInstance().resetPassword(this, 102, phone, code, password);
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showShortToast("请输入手机号");
            return;
        } else if (!CommonUtils.isMobileNumber(phone)) {
            ToastUtil.showShortToast("请输入正确的11位手机号码");
            return;
        }

        // The timer is created once and reused on later sends.
        if (countTimer == null) {
            countTimer = new ButtonCountTimer(codeButton, getResources().getColor(R.color.Black2), getResources().getColor(R.color.hint_color), 0, 0);
        }
        // The countdown starts before the SMS request is sent, so it runs whether or not that
        // request later succeeds.
        countTimer.start();

        RequestManager.getInstance().requestSendSms(this, phone, 101, 4);
    }

    @Override
    public Object handleResponse(String json, int actionId) {
        hideLoading();
        switch (actionId) {
            case 101:
                ToastUtil.showShortToast("验证码发送成功");
                break;
            case 102:
                ToastUtil.showShortToast("密码修改成功，请重新登录");
                // After a successful reset the screen closes, matching the toast that asks the
                // user to log in again.
                finish();
                break;
        }
        return null;
    }
}
