/*
 * Runs the login screen, where a phone account signs in either with a password or with an SMS
 * code. loginMode picks which input area is visible and which check and request doLogin runs. Each
 * request goes through RequestManager with an id: 101 for password login, 102 for SMS login and
 * 103 for sending a code. handleResponse matches on that id, stores the returned token in
 * UserSession and opens MainActivity. Accounts that were entered before are kept as a list in
 * PreferenceStore under "account_list" and offered as suggestions in the account field.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.model.eventbus.CloseEventType;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;
import fram.drm.byzr.com.douruimi.util.ToastUtil;
import fram.drm.byzr.com.douruimi.view.ButtonCountTimer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private RelativeLayout pwdLayout;   //密码登陆区域
    private RelativeLayout smsLayout;   //短信登陆区域

    private AutoCompleteTextView accountEdit;
    private AutoCompleteTextView passwordEdit;
    private AutoCompleteTextView smsCodeEdit;

    private TextView forgetPwdText;
    private TextView pwdLoginText;
    private TextView smsLoginText;

    private TextView travelText;
    private TextView registerText;
    private Button loginButton;
    private Button codeButton;
    /**
     * Created on the first code request and reused after that, so every later request restarts the
     * same timer on codeButton.
     */
    private ButtonCountTimer countTimer;

    /**
     * doLogin and setLoginMode compare against these two values, and loginMode starts in password
     * mode.
     */
    private final int smsMode = 0x01;
    private final int pwdMode = 0x00;
    /**
     * saveAccountHistory only clears the list once it already holds more than 30 entries. A list
     * of 30 therefore grows to 31, and the next new account empties it and leaves 1.
     */
    private final int maxAccountHistory = 30;
    private int loginMode = pwdMode; //当前登陆方式


    @Override
    public void onFinished() {
        setTopBar("登录", null);
        // Posts a close event carrying MainActivity's class name and asks UserSession to log out,
        // so the screen opens without a live main screen or session behind it.
        EventBus.getDefault().post(new CloseEventType(MainActivity.class.getName()));
        UserSession.getInstance().logout();

        codeButton = findViewById(R.id.btn_code);
        smsCodeEdit = findViewById(R.id.etSmsCode);
        accountEdit = findViewById(R.id.etAccount);
        passwordEdit = findViewById(R.id.etPassword);

        loginButton = findViewById(R.id.btnLogin);
        forgetPwdText = findViewById(R.id.tvForgetPwd);
        pwdLoginText = findViewById(R.id.tvPasswordLogin);

        travelText = findViewById(R.id.tvTravel);
        smsLoginText = findViewById(R.id.tvSmsLogin);
        registerText = findViewById(R.id.tvRegister);

        pwdLayout = findViewById(R.id.rlPwdLayout);
        smsLayout = findViewById(R.id.rlSmsLayout);
        // Must run after accountEdit is looked up, because loadAccountHistory attaches its adapter
        // to that field.
        initData();

    }

    @Override
    public void setStatusBarColor() {
        super.setStatusBarColor();

    }

    @Override
    public void initViews() {
        // Every listener here uses views assigned in onFinished, so this method depends on
        // onFinished having run first.
        pwdLoginText.setOnClickListener(view -> setLoginMode(pwdMode));
        smsLoginText.setOnClickListener(view -> setLoginMode(smsMode));


        // Treats both the Done action and IME_NULL (the plain Enter key) as submit. Any other
        // action returns false so the default handling still applies.
        passwordEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE && actionId != EditorInfo.IME_NULL) {
                return false;
            }
            doLogin();
            return true;
        });

        codeButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // The spinner is shown before validation, so the empty-number branch has to hide
                // it again before returning.
                showLoading();
                String mobile = accountEdit.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    hideLoading();
                    ToastUtil.showShortToast("请输入手机号");
                    return;
                }

                if (countTimer == null) {
                    countTimer = new ButtonCountTimer(codeButton, getResources().getColor(R.color.orange_color), getResources().getColor(R.color.hint_color), R.drawable.round_bg_orange_code_shape_drawble, R.drawable.round_bg_gray_code_shape_drawble); //初始化计时器
                }

                // The countdown starts before the request is sent and does not depend on the
                // reply. Only id 103 produces the success toast.
                countTimer.start();
                //103 对应 handleResponse 中的发送成功
                RequestManager.getInstance().requestSendSms(LoginActivity.this, mobile, 103, 2);
            }
        });

        loginButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                doLogin();
            }
        });

        registerText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(RegisterActivity.class);
            }
        });

        forgetPwdText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(ForgetPasswordActivity.class);
            }
        });

        travelText.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                openActivity(MainActivity.class);
            }
        });


        // Applies the initial mode, so only one of the two input areas is visible when the screen
        // first appears.
        setLoginMode(loginMode);

    }

    /**
     * The value is stored even if it matches neither mode. In that case both layouts keep their
     * current visibility, and doLogin later does nothing.
     */
    private void setLoginMode(int type) {
        loginMode = type;
        if (type == smsMode) {
            pwdLayout.setVisibility(View.GONE);
            smsLayout.setVisibility(View.VISIBLE);
        }

        if (type == pwdMode) {
            smsLayout.setVisibility(View.GONE);
            pwdLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the phone number before the code, so at most one toast appears, and it names the
     * first empty field.
     */
    private boolean checkSmsInput() {
        if (TextUtils.isEmpty(accountEdit.getText())) {
            ToastUtil.showShortToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(smsCodeEdit.getText())) {
            ToastUtil.showShortToast("请输入短信验证码");
            return false;
        }
        return true;
    }

    /**
     * Same order as checkSmsInput, but the second field checked is the password.
     */
    private boolean checkPwdInput() {
        if (TextUtils.isEmpty(accountEdit.getText())) {
            ToastUtil.showShortToast("请输入手机号");
            return false;
        }
        if (TextUtils.isEmpty(passwordEdit.getText())) {
            ToastUtil.showShortToast("请输入登录密码");
            return false;
        }
        return true;
    }

    /**
     * The account is added to history before the request goes out, so it is remembered whatever
     * the server answers. Both fields are trimmed before sending.
     */
    private void loginByPwd() {
        showLoading();
        saveAccountHistory(accountEdit.getText().toString().trim());
        RequestManager.getInstance().requestPasswordLogin(this, accountEdit.getText().toString().trim()
                , passwordEdit.getText().toString().trim()
                , 101);

    }

    private void loginBySms() {
        showLoading();
        saveAccountHistory(accountEdit.getText().toString().trim());
        // Unlike requestPasswordLogin, this call takes the request id before the account and code.
        RequestManager.getInstance().requestSmsLogin(this, 102
                , accountEdit.getText().toString().trim(), smsCodeEdit.getText().toString().trim());
    }

    @Override
    public void onResponse(Object response, int id) {
        super.onResponse(response, id);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    private void initData() {
        loadAccountHistory();

    }


    /**
     * The login button and the keyboard action both end here. A loginMode matching neither case
     * does nothing.
     */
    private void doLogin() {
        switch (loginMode) {
            case smsMode:
                if (checkSmsInput()) {
                    loginBySms();
                }
                break;
            case pwdMode:
                if (checkPwdInput()) {
                    loginByPwd();
                }
                break;
        }
    }

    /**
     * If no list was ever saved, the field gets no adapter and shows no suggestions. The adapter
     * is built once from the list as loaded at this point.
     */
    private void loadAccountHistory() {
        List<String> accountList = PreferenceStore.getInstance().getList("account_list");
        if (accountList == null) return;
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, accountList);
        accountEdit.setAdapter(adapter);
    }


    /**
     * Matching uses String.equals, so it is exact and case-sensitive. A stored duplicate returns
     * early without writing anything back.
     */
    private void saveAccountHistory(@NonNull String account) {
        boolean isNewAccount = true;
        List<String> accountList = PreferenceStore.getInstance().getList("account_list");
        if (accountList == null) accountList = new ArrayList<>();
        for (String a : accountList) {
            if (account.equals(a)) {
                isNewAccount = false;
            }
        }

        if (!isNewAccount) return;

        // Size 31 is greater than 30, so the list is cleared and the new account becomes its only
        // entry.
        if (accountList.size() > maxAccountHistory) {
            accountList.clear();
        }
        accountList.add(account);

        PreferenceStore.getInstance().putList("account_list", accountList);

    }


    @Override
    public Object handleResponse(String response, int id) {
        // The loading spinner is hidden for every id, including ids that match no case below.
        hideLoading();

        switch (id) {
            // Password login. The untrimmed account text is saved as "user_account", and the
            // response data string becomes the session token.
            case 101: //登陆成功
                Type type = new TypeToken<HttpResult<String>>() {
                }.getType();
                HttpResult<String> result = new Gson().fromJson(response,type);
                PreferenceStore.getInstance().putString("user_account", accountEdit.getText().toString());
                UserSession.getInstance().setToken(result.getData()); //登陆token
                ToastUtil.showShortToast("登录成功");
                openActivity(MainActivity.class);
                MobclickAgent.onProfileSignIn(accountEdit.getText().toString());
                finish();
                break;
            // SMS login does the same, except that it does not save "user_account".
            case 102: //短信验证码登陆
                Type type2 = new TypeToken<HttpResult<String>>() {
                }.getType();
                HttpResult<String> result2 = new Gson().fromJson(response,type2);
                UserSession.getInstance().setToken(result2.getData()); //登陆token
                ToastUtil.showShortToast("登录成功");
                openActivity(MainActivity.class);
                MobclickAgent.onProfileSignIn(accountEdit.getText().toString());
                finish();
                break;

            case 103:
                ToastUtil.showShortToast("发送成功");
                break;
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // The screen is left only when CommonUtils.isFastClick returns true. Otherwise a toast
        // asks for a quick double press.
        if (CommonUtils.isFastClick())
            super.onBackPressed();
        else ToastUtil.showShortToast("快速双击退出APP!");
    }
}
