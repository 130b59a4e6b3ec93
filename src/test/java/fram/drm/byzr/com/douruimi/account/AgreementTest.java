package fram.drm.byzr.com.douruimi.account;

import android.widget.Button;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.welcome.PartnerGuidelinesActivity;
import fram.drm.byzr.com.douruimi.activity.welcome.UserMustKnowActivity;
import fram.drm.byzr.com.douruimi.base.AbstractAgreementHtmlActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A7 the two agreement pages after registering: read to the end, wait out the countdown, confirm. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest extends AppTestSupport {

    /** The page the screen loads is the server's page with this id. */
    private void assertShowsPage(AbstractAgreementHtmlActivity screen, int id) {
        String url = shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(server.baseUrl().replace("app/", "") + "news/service/t/" + id + ".html", url);
    }

    /** Confirm is refused until the reader scrolls to the end and the 5 s countdown has run out. */
    private void readAndConfirm(AbstractAgreementHtmlActivity screen) throws Exception {
        Button confirm = screen.findViewById(R.id.btnChangeView);
        confirm.performClick();
        waitForToast("请阅读到底后再点击继续！");

        screen.findViewById(R.id.webView).scrollTo(0, 5000);
        waitUntil("countdown", () -> confirm.getText().toString().equals("确 认(4)"));
        pastDebounce();
        confirm.performClick();
        waitForToast("请等待倒计时完毕！");
        assertFalse(screen.isFinishing());

        waitUntil("countdown end", () -> confirm.getText().toString().equals("确 认"));
        pastDebounce();
        confirm.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void userMustKnowThenPartnerGuidelinesThenLogin() throws Exception {
        UserMustKnowActivity mustKnow = launch(UserMustKnowActivity.class);
        assertShowsPage(mustKnow, 6);
        readAndConfirm(mustKnow);
        PartnerGuidelinesActivity partner = follow(mustKnow, PartnerGuidelinesActivity.class);
        follow(mustKnow, LoginActivity.class); // opened first, under the guidelines

        assertShowsPage(partner, 5);
        readAndConfirm(partner);
        follow(partner, LoginActivity.class);
        assertNull(shadowOf(partner).getNextStartedActivity());
    }
}
