/*
 * Checks the request layer beneath the screens: how login fields are signed and how replies are
 * routed to a ResponseCallback. Recorder captures which method a reply reached and the request
 * code passed with it. Success goes to handleResponse, while error codes, parse failures and
 * offline refusals go to onResponse. Replies are fed in four ways: through RequestManager against
 * the test server, through ResultCallbackAdapter directly, in offline mode, and through a screen
 * holding an unknown token.
 */
package fram.drm.byzr.com.douruimi.service;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Response;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.ReceiveAddressManagerActivity;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.CommonUtils;
import fram.drm.byzr.com.douruimi.util.RequestParams;
import fram.drm.byzr.com.douruimi.util.ResultCallbackAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The request signature and the way replies reach the screens. */
@RunWith(RobolectricTestRunner.class)
public class RequestPathTest extends AppTestSupport {

    /** Records which of the callback's methods a reply reached. */
    private static class Recorder implements ResponseCallback {
        /**
         * Set only by handleResponse, so null means no success reply arrived.
         */
        String handled;
        /**
         * Set only by onResponse, with the reply as a string.
         */
        String refused;
        int requestCode;

        @Override
        public Object handleResponse(String result, int requestCode) {
            handled = result;
            this.requestCode = requestCode;
            return null;
        }

        @Override
        public void onHostGone() {
        }

        @Override
        public void onResponse(Object result, int requestCode) {
            // The cast assumes the result is a string; every check below compares it with a JSON
            // string.
            refused = (String) result;
            this.requestCode = requestCode;
        }
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // The BigInteger with signum 1 keeps the digest positive, and %032x pads leading zeros so
        // the hex is always 32 characters.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void signCoversEveryFieldInKeyOrderAndTheKey() throws Exception {
        Map<String, String> fields = RequestParams.loginParams("13800000001", "abc123", "1700000000000");
        // Even with a null context a version code is produced, and it must equal the vc field.
        String vc = String.valueOf(CommonUtils.getVersionCode((Context) null));
        assertEquals(vc, fields.get("vc"));
        // The sign is the MD5 of the fields in key order (mobile, password, vc) joined as
        // key=value with &, followed by &key= and the third argument.
        assertEquals(md5("mobile=13800000001&password=abc123&vc=" + vc + "&key=1700000000000"), fields.get("sign"));
    }

    @Test
    public void successGoesToHandleResponseAndAnErrorCodeToOnResponseWithTheServersMessage() {
        Recorder branches = new Recorder();
        // 7 is the request code, which comes back unchanged; a matching branch reply reaches
        // handleResponse only.
        RequestManager.getInstance().loadFiliales(branches, "波", 7);
        waitUntil("branches", () -> branches.handled != null);
        assertTrue(branches.handled, branches.handled.contains("宁波分公司"));
        assertEquals(7, branches.requestCode);
        assertNull(branches.refused);

        Recorder login = new Recorder();
        // A wrong password makes the server return an error code, so only onResponse runs,
        // carrying the server's message.
        RequestManager.getInstance().requestPasswordLogin(login, "13800000001", "wrong1", 9);
        waitUntil("refusal", () -> login.refused != null);
        assertTrue(login.refused, login.refused.contains("账号或密码错误"));
        assertEquals(9, login.requestCode);
        assertNull(login.handled);
    }

    @Test
    public void aReplyThatIsEmptyOrNotJsonIsReportedAsAParseFailure() {
        for (String body : new String[]{"", "<html>busy</html>"}) {
            Recorder recorder = new Recorder();
            // Called directly with no Call on an HTTP success whose body is empty or not JSON;
            // both cases become the same -1 parse-failure JSON.
            new ResultCallbackAdapter(recorder, 5).onResponse(null, Response.success(ResponseBody.create(null, body)));
            assertEquals("{\"code\":\"-1\",\"msg\":\"数据解析异常\"}", recorder.refused);
            assertNull(recorder.handled);
        }
    }

    @Test
    public void offlineAnswersAtOnceWithoutCallingTheServer() {
        // The refusal is checked without waiting, so it is delivered before offline returns, and
        // no SMS code is stored.
        Recorder recorder = offline(() -> {
            Recorder sent = new Recorder();
            // 3 is the request code, which comes back unchanged; the final 2 is passed on and not
            // checked.
            RequestManager.getInstance().requestSendSms(sent, "13800000001", 3, 2);
            return sent;
        });
        assertEquals("{\"code\":\"-1\",\"msg\":\"请检查网络...\"}", recorder.refused);
        assertEquals(3, recorder.requestCode);
        assertNull(store.lastSmsCode("13800000001"));
    }

    @Test
    public void unknownTokenOnAScreenOpensLoginAndClosesTheScreen() {
        // An unknown token gets code 8 from the server on the screen's first request, and the
        // screen then finishes, toasts and opens login.
        UserSession.getInstance().setToken("no-such-token");
        ReceiveAddressManagerActivity screen = launch(ReceiveAddressManagerActivity.class);
        waitUntil("code 8", screen::isFinishing);
        waitForToast("登录已失效，请重新登录");
        follow(screen, LoginActivity.class);
    }
}
