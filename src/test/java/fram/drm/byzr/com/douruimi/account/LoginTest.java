/*
 * Covers password log-in and SMS log-in. Each test first triggers the empty-field toast and then
 * logs in successfully. assertLoggedInAs waits for the screen to finish and checks that the stored
 * token belongs to the expected phone's user on the server. It then follows the screen to
 * MainActivity. The password test also checks that a fresh log-in screen offers the account that
 * was just used.
 */
package fram.drm.byzr.com.douruimi.account;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A3 password log-in, A4 SMS log-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTestSupport {

    /** The token the screen stored belongs to this phone's user on the server. */
    private void assertLoggedInAs(LoginActivity login, String phone) {
        // The log-in reply arrives asynchronously, so the token is read only after the screen has
        // finished.
        waitUntil("log-in", login::isFinishing);
        // store.userOf maps the token the app saved back to a server user, proving the app holds
        // that user's token and not just any token.
        assertEquals(phone, store.userOf(UserSession.getInstance().getToken()).get("phone"));
        follow(login, MainActivity.class);
    }

    @Test
    public void passwordLogInOpensMainAndRemembersTheAccount() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.etAccount, "13800000001");
        click(login, R.id.btnLogin);
        // An account with no password is refused before any request is made.
        waitForToast("请输入登录密码");

        type(login, R.id.etPassword, "abc123");
        // pastDebounce comes between the two clicks on the same log-in button.
        pastDebounce();
        click(login, R.id.btnLogin);
        waitForToast("登录成功");
        assertLoggedInAs(login, "13800000001");

        // the next log-in screen offers the account typed before
        AutoCompleteTextView account = launch(LoginActivity.class).findViewById(R.id.etAccount);
        // Exactly one suggestion, the account from the successful log-in, as the next line checks.
        assertEquals("13800000001", account.getAdapter().getItem(0));
        assertEquals(1, account.getAdapter().getCount());
    }

    @Test
    public void smsLogInWithTheCodeSent() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        // Switching to SMS mode shows the SMS layout and hides the password layout.
        click(login, R.id.tvSmsLogin);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rlSmsLayout).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.rlPwdLayout).getVisibility());

        click(login, R.id.btn_code);
        waitForToast("请输入手机号");
        // A code request with no phone gives only the toast; the latest dialog is not left
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        type(login, R.id.etAccount, "13800000002");
        pastDebounce();
        click(login, R.id.btn_code);
        waitForToast("发送成功");
        Button code = login.findViewById(R.id.btn_code);
        // After a code is sent, the code button stays disabled.
        assertFalse(code.isEnabled());

        // The code is taken from the store, as the server recorded it for this phone.
        type(login, R.id.etSmsCode, store.lastSmsCode("13800000002"));
        click(login, R.id.btnLogin);
        assertLoggedInAs(login, "13800000002");
    }
}
