/*
 * Checks the three screens under account and safety against the test server. open logs a user in
 * with info, checks the masked phone on the safety screen, taps a row and returns the screen it
 * started. Each test then fills fields and checks the local validation toasts. After a success it
 * checks the server record, the session and where the screen goes next.
 */
package fram.drm.byzr.com.douruimi.mine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.AccountSafetyActivity;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetLoginPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetPayPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.password.ResetPhoneNumberActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * E3: the log-in password; E4: the pay password with an SMS code; E5: the phone number with an SMS
 * code; all from the account and safety screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSafetyTest extends MineTestSupport {

    private <T extends android.app.Activity> T open(String phone, int row, Class<T> screen) {
        logInWithInfo(phone);
        AccountSafetyActivity safety = launch(AccountSafetyActivity.class);
        // The mask keeps the first three digits and everything from index 7, so 13800000001 shows
        // as 138****0001.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(safety, R.id.tvUserPhone));
        click(safety, row);
        return follow(safety, screen);
    }

    @Test
    public void loginPasswordIsChangedAndTheUserLogsInAgain() {
        ResetLoginPasswordActivity reset = open("13800000001", R.id.rlSetPassword, ResetLoginPasswordActivity.class);
        type(reset, R.id.etNewPassword, "xyz789");
        click(reset, R.id.btnSubmit);
        // This toast is checked without waiting, so the old-password check happens locally.
        assertEquals("请输入旧密码", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.etOldPassword, "abc123");
        clickLater(reset, R.id.btnSubmit);
        waitForToast("密码修改成功！");
        // The new password reaches the server record. The session is then logged out and the user
        // is sent to the log-in screen.
        assertEquals("xyz789", user("13800000001").get("password"));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextScreen(reset));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void payPasswordIsSetWithTheSmsCodeOfTheOwnPhone() {
        ResetPayPasswordActivity reset = open("13800000002", R.id.rlSetPayPassword, ResetPayPasswordActivity.class);
        type(reset, R.id.etNewPassword1, "654321");
        type(reset, R.id.etNewPassword2, "654321");
        click(reset, R.id.btnSubmit);
        // The SMS code is required even though both passwords are already filled and match.
        assertEquals("请填写短信验证码！", ShadowToast.getTextOfLatestToast());

        click(reset, R.id.btnCodeSms);
        waitForToast("验证码发送成功！");
        // Right after a successful send, the send button is disabled.
        assertFalse(reset.findViewById(R.id.btnCodeSms).isEnabled());
        // The code is the last one the store issued for the user's own phone.
        type(reset, R.id.etCode, store.lastSmsCode("13800000002"));
        type(reset, R.id.etNewPassword2, "654320");
        clickLater(reset, R.id.btnSubmit);
        assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
        // Matching five-digit passwords trip the fixed six-digit length rule.
        type(reset, R.id.etNewPassword1, "65432");
        type(reset, R.id.etNewPassword2, "65432");
        clickLater(reset, R.id.btnSubmit);
        assertEquals("支付密码固定为6位长度！", ShadowToast.getTextOfLatestToast());

        type(reset, R.id.etNewPassword1, "654321");
        type(reset, R.id.etNewPassword2, "654321");
        clickLater(reset, R.id.btnSubmit);
        waitForToast("修改成功！");
        assertEquals("654321", user("13800000002").get("payPassword"));
        // After success the session's pay-password flag reads 1, not only the server record.
        assertEquals(1, UserSession.getInstance().getUserInfo().getPaypassValid());
        assertTrue(reset.isFinishing());
    }

    @Test
    public void phoneNumberMovesToAFreeNumber() {
        Map<String, Object> me = user("13800000001");
        ResetPhoneNumberActivity reset = open("13800000001", R.id.rlChangePhone, ResetPhoneNumberActivity.class);
        type(reset, R.id.etPhoneNumber, "13900000009");
        click(reset, R.id.btnSubmit);
        assertEquals("请填写验证码！", ShadowToast.getTextOfLatestToast());

        click(reset, R.id.btnCodeSms);
        waitForToast("短信已发送！");
        // The code is read for the old number, so the SMS goes to the current phone, not the new
        // one.
        type(reset, R.id.etSmsCode, store.lastSmsCode("13800000001"));
        clickLater(reset, R.id.btnSubmit);
        waitForToast("修改成功！");
        // me is the server's record map taken before the change, and its phone field is updated in
        // place.
        assertEquals("13900000009", me.get("phone"));
        assertEquals(LoginActivity.class.getName(), nextScreen(reset));
        assertTrue(reset.isFinishing());
    }
}
