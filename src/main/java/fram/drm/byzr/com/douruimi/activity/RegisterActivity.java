/*
 * Two-step registration screen. Step one takes the phone number, the SMS code and the password
 * twice. Step two takes the name, the ID card, a referrer and a branch picked in
 * ChoiceFilialeActivity. showStep switches between the two containers, and both the top-bar back
 * and system back go from step two to step one instead of closing the screen. The SMS button sends
 * request 101 and the submit button sends register request 102; handleResponse shows a toast for
 * each, and after 102 it opens UserMustKnowActivity.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylalio.frameworklib.listener.DebouncedClickListener;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.welcome.UserMustKnowActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.model.ChoiceFilialeModel;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.view.ButtonCountTimer;

public class RegisterActivity extends BaseActivity {
    /**
     * Created lazily on the first valid SMS request and then reused, so repeated clicks restart
     * the same countdown.
     */
    public ButtonCountTimer countTimer;
    private Button btnCode;
    private TextView tvToLogin;
    private AutoCompleteTextView etSmsCode;
    private AutoCompleteTextView etAccount;
    private AutoCompleteTextView etPassword;
    private AutoCompleteTextView etPassword2;
    private AutoCompleteTextView etRecommend;
    private AutoCompleteTextView etName;
    private AutoCompleteTextView etIdCard;
    private TextView etBranchOffices;
    private Button btnNextStep;
    private Button btnSubmit;
    private RelativeLayout rlStepFirst;
    private LinearLayout lyStepSecond;

    /**
     * Step values accepted by showStep; any other value changes nothing.
     */
    private final int stepFirst = 1;
    private final int stepSecond = 2;
    /**
     * Ties the branch picker started in the etBranchOffices handler to the check in
     * onActivityResult.
     */
    private final int branchRequestCode = 17;

    /**
     * Stays null until the picker returns a branch; submit refuses to continue while it is null.
     */
    private ChoiceFilialeModel selectedBranch;

    @Override
    public void onFinished() {

        // Mirrors onBackPressed, so the top-bar back button also returns to step one from step
        // two.
        setTopBar("注册", new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

                if (lyStepSecond.getVisibility() == View.VISIBLE) {
                    showStep(stepFirst);
                } else {
                    finish();
                }
            }
        });

        btnCode = (Button) findViewById(R.id.btn_code);
        tvToLogin = (TextView) findViewById(R.id.tvToLogin);
        etSmsCode = (AutoCompleteTextView) findViewById(R.id.etSmsCode);
        etAccount = (AutoCompleteTextView) findViewById(R.id.etAccount);
        etPassword = (AutoCompleteTextView) findViewById(R.id.etPassword);
        etPassword2 = (AutoCompleteTextView) findViewById(R.id.etPassword2);
        etName = (AutoCompleteTextView) findViewById(R.id.etName);
        etIdCard = (AutoCompleteTextView) findViewById(R.id.etIdCard);
        etRecommend = (AutoCompleteTextView) findViewById(R.id.etRecommend);
        etBranchOffices = (TextView) findViewById(R.id.etBranchOffices);
        btnNextStep = (Button) findViewById(R.id.btnNextStep);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        rlStepFirst = (RelativeLayout) findViewById(R.id.rlStepFirst);
        lyStepSecond = (LinearLayout) findViewById(R.id.lyStepSecond);

        // The screen always opens on step one.
        showStep(stepFirst);
    }

    private void showStep(int step) {

        if (step == stepFirst) {

            rlStepFirst.setVisibility(View.VISIBLE);
            lyStepSecond.setVisibility(View.GONE);
        }

        if (step == stepSecond) {
            rlStepFirst.setVisibility(View.GONE);
            lyStepSecond.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Checks the fields in order and stops at the first failure with a toast. The order is: phone
     * empty, phone 12 or more characters, SMS code empty, password empty, passwords differ,
     * password shorter than 6. Because the mismatch test comes first, "abc"/"abd" reports the
     * mismatch, while "abc"/"abc" reports the length.
     */
    private boolean checkStepOneInput() {

        if (TextUtils.isEmpty(etAccount.getText())) {
            ToastUtil.showShortToast("请输入手机号");
            return false;
        }
        // An 11-character phone such as "13800000000" passes; 12 characters or more is rejected.
        if (!TextUtils.isEmpty(etAccount.getText()) && etAccount.getText().toString().length() >= 12) {
            ToastUtil.showShortToast("手机号码过长");
            return false;
        }
        if (TextUtils.isEmpty(etSmsCode.getText())) {
            ToastUtil.showShortToast("请输入短信验证码");
            return false;

        }
        if (TextUtils.isEmpty(etPassword.getText())) {
            ToastUtil.showShortToast("请输入登录密码");
            return false;
        }
        if (!TextUtils.isEmpty(etPassword.getText())) {
            if (!etPassword.getText().toString().equals(etPassword2.getText().toString())) {
                ToastUtil.showShortToast("登录密码不一致，请重新输入");
                return false;
            }
        }
        // Five characters fail and six pass.
        if (etPassword.getText().toString().length() < 6) {
            ToastUtil.showShortToast("密码位数必须大于等于6位");
            return false;
        }
        return true;
    }

    @Override
    public void initViews() {
        super.initViews();

        tvToLogin.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                finish();
            }
        });

        btnCode.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

                String tel = etAccount.getText().toString();

                if (TextUtils.isEmpty(tel)) {
                    ToastUtil.showShortToast("电话号码不能为空");
                } else {

                    // Only numbers accepted by CommonUtils.isMobileNumber start the countdown and the
                    // request; otherwise nothing happens.
                    if (CommonUtils.isMobileNumber(tel)) {

                        if (countTimer == null) {//开始倒计时
                            // The two colours and two drawables are passed to ButtonCountTimer
                            // together with the button it drives.
                            countTimer = new ButtonCountTimer(btnCode, getResources().getColor(R.color.orange_color),
                                    getResources().getColor(R.color.hint_color),
                                    R.drawable.round_bg_orange_code_shape_drawble,
                                    R.drawable.round_bg_gray_code_shape_drawble);
                        }
                        countTimer.start();

                        // Request code 101 routes the reply to the "code sent" toast in
                        // handleResponse.
                        RequestManager.getInstance().requestSendSms(RegisterActivity.this,
                                tel, 101, 1);
                    }
                }
            }
        });

        //处理下一步按钮
        btnNextStep.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {

                //这里需要判定输入的手机号码是否正确
                if (checkStepOneInput()) {
                    // Step-one input is validated only here; the submit handler checks nothing but
                    // the chosen branch.
                    showStep(stepSecond);
                }

            }
        });

        //处理选择公司点击事件
        etBranchOffices.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSafeClick(View v) {

                Intent intent = new Intent(RegisterActivity.this,
                        ChoiceFilialeActivity.class);

                // The result comes back through onActivityResult under branchRequestCode.
                startActivityForResult(intent, branchRequestCode);

            }
        });


        //处理提交点击事件
        btnSubmit.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSafeClick(View v) {

                if (selectedBranch == null) {
                    ToastUtil.showLongToast("请选择分公司");
                    return;
                }

                String tel = etAccount.getText().toString();
                String password = etPassword.getText().toString();
                String smsCode = etSmsCode.getText().toString();
                String name = etName.getText().toString();
                // The numeric branch id is sent as text.
                String branchId = selectedBranch.getId() + "";
                String idCard = etIdCard.getText().toString();
                String referrer = etRecommend.getText().toString();

                // Name, ID card and referrer are sent exactly as typed, empty or not; request code
                // 102 routes the reply to the success branch of handleResponse.
                RequestManager.getInstance().register(RegisterActivity.this,
                        tel, password, smsCode, 102, name, idCard, branchId, referrer);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == branchRequestCode) {
            // Only result code 257 is accepted; any other code leaves the earlier selection and
            // label unchanged.
            if (resultCode == 257) {

                selectedBranch = (ChoiceFilialeModel) data.
                        getSerializableExtra("result");
                // A result without the "result" extra sets selectedBranch to null and leaves the
                // label text as it was.
                if (selectedBranch != null) {

                    etBranchOffices.setText(selectedBranch.getName());
                }
            }
        }
    }

    @Override
    public Object handleResponse(String result, int requestCode) {

        switch (requestCode) {

            // Reached only for a reply to the SMS request.
            case 101: {
                ToastUtil.showShortToast("验证码发送成功！");
            }
            break;

            case 102: {
                ToastUtil.showLongToast("注册成功！请认真观看以下两则用户协议");

                // Opens the agreement screen without finishing this one.
                openActivity(UserMustKnowActivity.class);

                break;
            }
            default:
                break;

        }

        // Unlike the other screens, this one returns the raw response string.
        return result;

    }

    @Override
    public void onBackPressed() {

        // From step two, back returns to step one; from step one, it falls through to the default
        // handling.
        if (lyStepSecond.getVisibility() == View.VISIBLE) {
            showStep(stepFirst);
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_register;
    }
}
