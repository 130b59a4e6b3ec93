/*
 * Tests the settings screen and the complaint form it opens, under Robolectric. The push switch is
 * written to PreferenceStore and read back by a second launch. Logging out clears both the
 * server's session for the token and UserSession, then moves to the login screen. The complaint
 * form refuses empty content, caps its text, and submits it with the chosen type. Each test checks
 * its results through PreferenceStore, UserSession or the test backend's store.
 */
package fram.drm.byzr.com.douruimi.mine;

import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.SuggestAndAdviceActivity;
import fram.drm.byzr.com.douruimi.activity.SystemSettingActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * E6: the settings (push switch, log-out; the version check is in AppUpdateTest); E7: the complaint.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends MineTestSupport {

    @Test
    public void pushSwitchIsRemembered() {
        // No login is needed; the switch starts checked when no preference is stored.
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        Switch push = settings.findViewById(R.id.switch1);
        assertTrue(push.isChecked());
        // Unchecking writes the preference at once, and a fresh launch shows the switch off.
        push.setChecked(false);
        assertFalse(PreferenceStore.getInstance().getBoolean("start_push_or_not", true));
        assertFalse(((Switch) launch(SystemSettingActivity.class).findViewById(R.id.switch1)).isChecked());
    }

    @Test
    public void logoutEndsTheSessionOnTheServerToo() {
        logInWithInfo("13800000001");
        // The token is kept to check afterwards that the backend no longer maps it to a user.
        String token = UserSession.getInstance().getToken();
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        click(settings, R.id.rlExit);
        waitForToast("退出成功");
        assertNull(store.userOf(token));
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals(LoginActivity.class.getName(), nextScreen(settings));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void complaintIsSentWithItsType() {
        logInWithInfo("13800000001");
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        click(settings, R.id.rlSuggestAndAdvice);
        SuggestAndAdviceActivity complaint = follow(settings, SuggestAndAdviceActivity.class);
        // Empty content is refused with a toast.
        click(complaint, R.id.btnSubmit);
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());

        // 25 copies of a 10-character sentence make 250 characters; the edit text keeps the first
        // 200 and the counter reads 200/200.
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 25; i++) {
            longText.append("送货太慢了，请改进。");
        }
        type(complaint, R.id.editText4, longText.toString());
        assertEquals(200, text(complaint, R.id.editText4).length());
        assertEquals("200/200", text(complaint, R.id.textView71));
        // radio2 selects the complaint type that is stored as 1.
        click(complaint, R.id.radio2);
        // The submit button already took a click above, so this one must come after the debounce
        // window.
        clickLater(complaint, R.id.btnSubmit);
        // The form closes once the reply arrives.
        waitUntil("the reply", complaint::isFinishing);

        List<Map<String, Object>> complaints = store.list("complaints");
        assertEquals(1, complaints.size());
        assertEquals("1", complaints.get(0).get("type"));
        // The stored content is the first 200 characters, sent along with the logged-in user's
        // name and phone.
        assertEquals(longText.substring(0, 200), complaints.get(0).get("content"));
        assertEquals("张三", complaints.get(0).get("complainant"));
        assertEquals("13800000001", complaints.get(0).get("complaintTel"));
    }
}
