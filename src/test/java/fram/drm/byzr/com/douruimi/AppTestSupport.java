package fram.drm.byzr.com.douruimi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.function.BooleanSupplier;

import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;
import server.BackendServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared setup for the job tests: the backend replacement on this machine (reset to its seed data
 * before each test), no logged-in user and fresh preferences, and helpers to wait for replies and follow screens.
 */
public abstract class AppTestSupport {

    protected BackendServer server;
    protected Store store;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        server.reset();
        store = server.store();
        // Each test has a new Application; singletons that hold the old one's state start afresh.
        clearInstance(UserSession.class);
        clearInstance(PreferenceStore.class);
    }

    /**
     * Lets replies still on their way reach this test's screens, so none lands in the next test
     * (where, say, a screen reading the user info before it has come would drop the new session).
     */
    @After
    public void drainReplies() throws InterruptedException {
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static void clearInstance(Class<?> cls) {
        try {
            java.lang.reflect.Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Logs the given seeded user in as the log-in screen would: a token the server issued. */
    protected void logIn(String phone) {
        Map<String, Object> user = store.find("users", "phone", phone);
        assertNotNull("no seeded user " + phone, user);
        UserSession.getInstance().setToken(store.issueToken(user));
    }

    /** Logs in and waits until the session holds the user's info, as the main screen fetches it on start. */
    protected void logInWithInfo(String phone) {
        logIn(phone);
        UserSession.getInstance().requestUserInfo();
        // read without getUserInfo(), which drops the session while no info has come
        waitUntil("the user info", () -> {
            try {
                java.lang.reflect.Field info = UserSession.class.getDeclaredField("userInfo");
                info.setAccessible(true);
                return info.get(UserSession.getInstance()) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** DebouncedClickListener drops a second click on the same listener within 1000 ms. */
    protected static void pastDebounce() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the main looper until the condition holds (replies arrive on it), or fails after 10 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Waits until a toast with this text has been shown. */
    protected void waitForToast(String text) {
        waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected <T extends Activity> T launch(Class<T> cls) {
        return launch(cls, new Intent());
    }

    protected <T extends Activity> T launch(Class<T> cls, Intent intent) {
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The next screen the activity started, checked for its class, and brought up as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    protected void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view to click", view);
        view.performClick();
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
