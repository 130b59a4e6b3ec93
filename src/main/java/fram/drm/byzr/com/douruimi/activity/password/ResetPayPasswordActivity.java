/*
 * Changes the pay password, confirmed by an SMS code sent to the session's phone number.
 * onFinished binds the views and reads the phone number, and initViews wires two buttons that rely
 * on those bindings. The code button requests an SMS with request code 101 and starts a countdown
 * on itself. Submit validates the code, the length and the confirmation, then sends request code
 * 102. In handleResponse, 101 only shows a toast; 102 sets the cached user's pay-password flag to
 * 1 and closes the screen.
 */
package fram.drm.byzr.com.douruimi.activity.password;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.ButtonCountTimer;

public class ResetPayPasswordActivity extends BaseActivity {

    /**
     * UI
     */
    private EditText et_new_password1;
    private EditText et_new_password2;
    private EditText et_sms_code;
    private Button btn_sms_code;
    private Button btn_submit;

    /**
     * param
     */
    private String phoneNumber;
    /**
     * Created lazily on the first code-button click, and the same instance is reused by every
     * later click.
     */
    private ButtonCountTimer tcTimer;

    @Override
    public void onFinished() {
        setTopBarTitle("修改支付密码");
        // Kept local because it is written only once, here.
        TextView tv_phone = (TextView) findViewById(R.id.tvAccountNumber);
        et_new_password1 = (EditText) findViewById(R.id.etNewPassword1);
        et_new_password2 = (EditText) findViewById(R.id.etNewPassword2);
        et_sms_code = (EditText) findViewById(R.id.etCode);
        btn_sms_code = (Button) findViewById(R.id.btnCodeSms);
        btn_submit = (Button) findViewById(R.id.btnSubmit);
        //账号
        phoneNumber = UserSession.getInstance().getUserInfo().getPhone();
        tv_phone.setText(CommonUtils.maskString(phoneNumber));
    }

    @Override
    public void initViews() {
        super.initViews();
        btn_sms_code.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (tcTimer == null) {
                    tcTimer = new ButtonCountTimer(btn_sms_code, getResources().getColor(R.color.orange_color), getResources().getColor(R.color.hint_color), R.drawable.round_bg_orange_code_shape_drawble, 0);
                }
                // The countdown starts as soon as the request is sent, not when handleResponse
                // later sees 101.
                RequestManager.getInstance().requestSendSms(ResetPayPasswordActivity.this, phoneNumber, 101, 6);
                tcTimer.start();
            }
        });
        btn_submit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                String newPassword = et_new_password1.getText().toString();
                String newPassword2 = et_new_password2.getText().toString();
                String smsCode = et_sms_code.getText().toString();

                // The checks run in this order and stop at the first failure: SMS code present,
                // password present, exactly six characters, confirmation equal. For example,
                // "12345" fails the length check before the two fields are ever compared.
                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showShortToast("请填写短信验证码！");
                    return;
                }
                if (TextUtils.isEmpty(newPassword)) {
                    ToastUtil.showShortToast("请输入密码！");
                    return;
                }
                // Counts characters of any kind, so a six-character mix of letters and digits also
                // passes.
                if (newPassword.length() != 6) {
                    ToastUtil.showShortToast("支付密码固定为6位长度！");
                    return;
                }
                if (!newPassword.equals(newPassword2)) {
                    ToastUtil.showShortToast("两次密码不一致！");
                    return;
                }
                // Only the first password field and the SMS code are sent; the confirmation field
                // is used only in the local check above.
                RequestManager.getInstance().updatePayPassword(ResetPayPasswordActivity.this, 102, newPassword, smsCode);
            }

        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {

        switch (requestCode) {
            case 101:
                ToastUtil.showShortToast("验证码发送成功！");
                break;
            case 102:
                ToastUtil.showShortToast("修改成功！");
                // Sets the flag on the session's cached user info, so later reads of that object
                // in this process see 1.
                UserSession.getInstance().getUserInfo().setPaypassValid(1);
                finish();
                break;
        }
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pay_password;
    }

}
