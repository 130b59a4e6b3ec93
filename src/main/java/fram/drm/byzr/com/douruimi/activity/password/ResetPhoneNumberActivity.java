/*
 * Changes the account's phone number using an SMS code. onFinished reads the current number from
 * the session, binds the views, creates the countdown timer once and shows the number masked.
 * initViews wires the two buttons and relies on those bindings. The code button starts the
 * countdown, shows loading and requests an SMS to the current number with request code 101. Submit
 * sends the current number, the code and the new number with request code 102, and handleResponse
 * hides loading before acting on the code.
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
import fram.drm.byzr.com.douruimi.view.ButtonCountTimer;

public class ResetPhoneNumberActivity extends BaseActivity {

    /**
     * UI
     */
    private EditText et_sms_code;
    private EditText et_phone;
    private Button btn_sms_code;
    private Button btn_submit;
    private TextView tv_phone_number;

    /**
     * param
     */
    private ButtonCountTimer countTimer;

    private String phoneNumber;

    @Override
    public void onFinished() {
        setTopBarTitle("修改手机号码");
        //设置手机号
        phoneNumber = UserSession.getInstance().getUserInfo().getPhone();
        this.btn_sms_code = (Button) findViewById(R.id.btnCodeSms);
        this.btn_submit = (Button) findViewById(R.id.btnSubmit);
        this.tv_phone_number = (TextView) findViewById(R.id.tvAccountNumber);
        this.et_phone = (EditText) findViewById(R.id.etPhoneNumber);
        this.et_sms_code = (EditText) findViewById(R.id.etSmsCode);
        //初始化时间任务
        if (countTimer == null) {
            // Built here, before any click, so the code button's listener can call start on it
            // without a null check.
            countTimer = new ButtonCountTimer(btn_sms_code, getResources().getColor(R.color.White),
                    getResources().getColor(R.color.White), R.drawable.bg_btn_get_sms, R.drawable.bg_btn_get_sms);
        }

        tv_phone_number.setText(CommonUtils.maskString(phoneNumber));
    }

    @Override
    public void initViews() {
        super.initViews();

        btn_sms_code.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The countdown and loading begin before the request goes out, not when a response
                // arrives.
                countTimer.start();
                showLoading();
                // The SMS goes to the number held in the session, not to the number typed into
                // et_phone.
                RequestManager.getInstance().requestSendSms(ResetPhoneNumberActivity.this, phoneNumber, 101, 6);
            }
        });

        btn_submit.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                String phone_number = et_phone.getText().toString();
                String sms_code = et_sms_code.getText().toString();
                // The code is checked before the new number. Neither is checked for format or
                // length, and entering the current number again is not rejected.
                if (TextUtils.isEmpty(sms_code)) {
                    ToastUtil.showLongToast("请填写验证码！");
                    return;
                }
                if (TextUtils.isEmpty(phone_number)) {
                    ToastUtil.showLongToast("请填写手机号！");
                    return;
                }
                showLoading();
                // Argument order is the current number, the SMS code, then the new number typed by
                // the user.
                RequestManager.getInstance().updatePhone(ResetPhoneNumberActivity.this, 102, phoneNumber, sms_code, phone_number);
            }
        });
    }


    @Override
    public Object handleResponse(String response, int requestCode) {
        // Hidden first for every request code, including unmatched ones, to match the showLoading
        // call made before each request.
        hideLoading();
        switch (requestCode) {
            case 101:
                ToastUtil.showShortToast("短信已发送！");
                break;
            case 102:
                ToastUtil.showShortToast("修改成功！");
                // Logs out, opens login and closes this page after the number changes.
                UserSession.getInstance().logout();
                openActivity(LoginActivity.class);
                finish();
                break;
        }
        return null;
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_phone_number;
    }
}
