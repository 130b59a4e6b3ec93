/*
 * Covers the two-step registration. Step one takes the phone, SMS code and password twice. Step
 * two takes the name, ID card, referrer and a branch, chosen in a picker opened for result. A
 * successful submit opens the first agreement page, and the server's user record holds every
 * entered field. firstStepChecksInOrder fills the step-one fields one at a time to pin down the
 * order of the checks.
 */
package fram.drm.byzr.com.douruimi.account;

import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.ChoiceFilialeActivity;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.RegisterActivity;
import fram.drm.byzr.com.douruimi.activity.welcome.UserMustKnowActivity;
import fram.drm.byzr.com.douruimi.model.ChoiceFilialeModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A5 register in two steps, A6 the branch picker. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTestSupport {

    /**
     * The phone the registration creates a user for; it is later looked up in the store.
     */
    private static final String PHONE = "13900000009";

    private RegisterActivity openRegister() {
        LoginActivity login = launch(LoginActivity.class);
        click(login, R.id.tvRegister);
        return follow(login, RegisterActivity.class);
    }

    @Test
    public void registerPicksBranchAndReferrerThenShowsAgreement() throws Exception {
        RegisterActivity register = openRegister();
        type(register, R.id.etAccount, PHONE);
        click(register, R.id.btn_code);
        waitForToast("验证码发送成功！");
        type(register, R.id.etSmsCode, store.lastSmsCode(PHONE));
        type(register, R.id.etPassword, "abc123");
        type(register, R.id.etPassword2, "abc123");
        // With every step-one field valid, step one is hidden and step two is shown.
        click(register, R.id.btnNextStep);
        assertEquals(View.VISIBLE, register.findViewById(R.id.lyStepSecond).getVisibility());
        assertEquals(View.GONE, register.findViewById(R.id.rlStepFirst).getVisibility());

        type(register, R.id.etName, "王五");
        type(register, R.id.etIdCard, "330102199001011234");
        type(register, R.id.etRecommend, "1");
        click(register, R.id.btnSubmit);
        // Name, ID card and referrer are filled, but submitting without a branch is refused.
        waitForToast("请选择分公司");

        // the branch picker lists every branch, narrows on each keystroke, and hands the pick back
        click(register, R.id.etBranchOffices);
        // The picker is opened for a result, so its pick can be handed back to the registration
        // screen.
        ChoiceFilialeActivity picker = followForResult(register, ChoiceFilialeActivity.class);
        ListView list = picker.findViewById(R.id.list_view);
        // The branch list arrives asynchronously, so the wait lasts until the adapter is set and
        // holds all four branches.
        waitUntil("all branches", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        type(picker, R.id.edit_search, "波");
        // Typing "波" narrows the list to the one branch whose name contains it.
        waitUntil("one branch", () -> list.getAdapter().getCount() == 1);
        assertEquals("宁波分公司", ((ChoiceFilialeModel) list.getAdapter().getItem(0)).getName());
        // Tapping the row finishes the picker; returnResult then delivers the pick to the
        // registration screen's branch field.
        list.performItemClick(row(list, 0), 0, 0);
        assertTrue(picker.isFinishing());
        returnResult(register, picker);
        assertEquals("宁波分公司", text(register, R.id.etBranchOffices));

        pastDebounce();
        click(register, R.id.btnSubmit);
        // The same submit button is clicked a second time, now with a branch chosen, so
        // pastDebounce precedes it.
        waitForToast("注册成功！请认真观看以下两则用户协议");
        follow(register, UserMustKnowActivity.class);

        Map<String, Object> user = store.find("users", "phone", PHONE);
        assertEquals("王五", user.get("name"));
        assertEquals("abc123", user.get("password"));
        assertEquals("330102199001011234", user.get("idCard"));
        // String.valueOf makes the check pass whether the store keeps the id as a number or as a
        // string; 2 is the id stored for the picked branch.
        assertEquals("2", String.valueOf(user.get("companyId")));
        assertEquals("1", user.get("referCode"));
    }

    /** Next step stops at the first failing check, in this order, and stays on step one. */
    private void nextFails(RegisterActivity register, String message) throws InterruptedException {
        pastDebounce();
        click(register, R.id.btnNextStep);
        waitForToast(message);
        assertEquals(View.GONE, register.findViewById(R.id.lyStepSecond).getVisibility());
    }

    @Test
    public void firstStepChecksInOrder() throws Exception {
        RegisterActivity register = openRegister();
        // Twelve digits: the too-long check is the first one reached.
        type(register, R.id.etAccount, "138000000011");
        nextFails(register, "手机号码过长");
        type(register, R.id.etAccount, PHONE);
        nextFails(register, "请输入短信验证码");
        type(register, R.id.etSmsCode, "123456");
        nextFails(register, "请输入登录密码");
        type(register, R.id.etPassword, "12345");
        // With password "12345" and an empty confirmation, the mismatch is reported before the
        // length rule.
        nextFails(register, "登录密码不一致，请重新输入");
        type(register, R.id.etPassword2, "12345");
        // Once both match, "12345" fails the rule of at least 6 characters; so the order is phone,
        // code, password present, match, length.
        nextFails(register, "密码位数必须大于等于6位");
    }
}
