/*
 * Drives the forgotten-password screen, opened from the log-in screen's link, and checks the
 * result in the store behind the test server. The reset test is refused for a short phone number,
 * then requests a code for a valid one, reads that code back from the store, and expects the new
 * password to be saved. The rules test makes one failing commit after another, each with its own
 * toast. It then shows that none of them changed the seeded user's password.
 */
package fram.drm.byzr.com.douruimi.account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ForgetPasswordActivity;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A8 forgotten password. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest extends AppTestSupport {

    /**
     * A seeded user; passwordRules expects this user's stored password to still be "abc123" at the
     * end.
     */
    private static final String PHONE = "13800000002";

    private ForgetPasswordActivity openForget() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tvForgetPwd);
        return follow(login, ForgetPasswordActivity.class);
    }

    @Test
    public void resetSetsTheNewPassword() throws Exception {
        ForgetPasswordActivity forget = openForget();
        // Ten digits, one short of the required 11, so the code request is refused with the
        // 11-digit message.
        type(forget, R.id.et_phone, "1380000000");
        click(forget, R.id.btn_code);
        waitForToast("请输入正确的11位手机号码");

        type(forget, R.id.et_phone, PHONE);
        pastDebounce();
        click(forget, R.id.btn_code);
        waitForToast("验证码发送成功");
        // The code is taken from what the server recorded for this phone, so the commit carries
        // exactly the code it sent.
        type(forget, R.id.et_code, store.lastSmsCode(PHONE));
        type(forget, R.id.et_newpwd, "newpw1");
        click(forget, R.id.btn_commit);
        waitForToast("密码修改成功，请重新登录");
        assertTrue(forget.isFinishing());
        // The server's user record holds the new password, proving the reset reached the backend
        // and not just the screen.
        assertEquals("newpw1", store.find("users", "phone", PHONE).get("password"));
    }

    /** The reset is sent only with a code and a 6-20 character password of letters and digits. */
    private void commitFails(ForgetPasswordActivity forget, String password, String message) throws InterruptedException {
        type(forget, R.id.et_newpwd, password);
        pastDebounce();
        click(forget, R.id.btn_commit);
        waitForToast(message);
    }

    @Test
    public void passwordRules() throws Exception {
        ForgetPasswordActivity forget = openForget();
        type(forget, R.id.et_phone, PHONE);
        // With no code entered, the code check fails first even though "newpw1" would pass every
        // password rule.
        commitFails(forget, "newpw1", "验证码不能为空");
        type(forget, R.id.et_code, "123456");
        // Five characters, one below the 6-20 range; the next line tries 21 characters, one above
        // it.
        commitFails(forget, "abc12", "请输入6-20位密码");
        commitFails(forget, "abcdefghij1234567890x", "请输入6-20位密码");
        commitFails(forget, "123456", "密码不能为纯数字");
        commitFails(forget, "abcdef", "密码不能为纯字母");
        assertFalse(forget.isFinishing());
        // After all the refused commits, the seeded password is unchanged.
        assertEquals("abc123", store.find("users", "phone", PHONE).get("password"));
    }
}
