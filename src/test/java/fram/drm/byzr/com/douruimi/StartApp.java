package fram.drm.byzr.com.douruimi;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import fram.drm.byzr.com.douruimi.activity.welcome.LauncherActivity;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.PreferenceStore;
import server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: Robolectric hosts the app. It starts the backend
 * replacement on this machine, launches LauncherActivity as the launcher intent would, lets the 2 s
 * splash pass and prints which screen opened and what it shows. -Dlaunched=true starts as a
 * returning user (no guide); -Dphone=... starts with that seeded user's token.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        if (Boolean.getBoolean("launched")) {
            PreferenceStore.getInstance().putBoolean("first_launch_app", false);
        }
        String phone = System.getProperty("phone", "");
        if (!phone.isEmpty()) {
            UserSession.getInstance().setToken(server.store().issueToken(
                    server.store().find("users", "phone", phone)));
        }
        System.out.println("backend: " + server.baseUrl());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), LauncherActivity.class);
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        Intent next = shadowOf(launcher).getNextStartedActivity();
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // let the screen's first replies arrive
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("opened: " + screen.getSimpleName());
        StringBuilder shown = new StringBuilder();
        collectTexts(opened.getWindow().getDecorView(), shown);
        System.out.println("it shows:" + shown);
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
