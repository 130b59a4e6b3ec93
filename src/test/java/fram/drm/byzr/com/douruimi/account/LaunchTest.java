/*
 * Covers the launcher's routing. startApp launches the launcher, moves the main looper past the 2
 * s splash and returns the class name of the screen it started. A first start goes to the
 * three-page guide, whose last page opens log-in. A later start goes to log-in without a token,
 * and to the main screen once a token is held.
 */
package fram.drm.byzr.com.douruimi.account;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.welcome.GuideHomeActivity;
import fram.drm.byzr.com.douruimi.activity.welcome.LauncherActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1 start and routing, A2 the first-run guide. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    /** Starts the app, lets the 2 s splash run, and returns the name of the screen it opened. */
    private String startApp() {
        LauncherActivity launcher = launch(LauncherActivity.class);
        // 2100 ms is 100 ms past the 2 s splash, so the delayed routing has run and the launcher
        // is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsGuideWhoseLastPageOpensLogin() {
        assertEquals(GuideHomeActivity.class.getName(), startApp());

        GuideHomeActivity guide = launch(GuideHomeActivity.class);
        ViewPager pager = guide.findViewById(R.id.Guide_Home_ViewPager);
        // Three pages, so index 2 is the last page, the one with the start button.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        idle();
        findStart(pager).performClick();
        follow(guide, LoginActivity.class);
    }

    /** The visible start button (only page 3 shows it). */
    private static View findStart(ViewPager pager) {
        // Each page child has its own btnStart; the first visible one is returned, and the test
        // fails if none is visible.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btnStart);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        throw new AssertionError("no start button shows");
    }

    @Test
    public void laterLaunchesOpenLoginWithoutTokenAndMainWithOne() {
        // The first start takes the first-run route and its result is ignored; only the second
        // start counts as a later launch.
        startApp();
        assertEquals(LoginActivity.class.getName(), startApp());
        // With a token now held for this seeded user, the third start opens the main screen
        // instead of log-in.
        logIn("13800000001");
        assertEquals(MainActivity.class.getName(), startApp());
    }
}
