package fram.drm.byzr.com.douruimi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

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
 * before each test), no logged-in user and fresh preferences, and helpers to wait for replies, follow
 * screens, read list rows and answer dialogs.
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
            idle();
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

    /** The seeded user with this phone, as the server stores it. */
    protected Map<String, Object> user(String phone) {
        return store.find("users", "phone", phone);
    }

    /** Logs the given seeded user in as the log-in screen would: a token the server issued. */
    protected void logIn(String phone) {
        Map<String, Object> user = user(phone);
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (replies arrive on it), or fails after 10 s. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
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

    /** Runs the step with no network, so each request it sends fails at once ("请检查网络..."), then goes back online. */
    protected static <T> T offline(Supplier<T> step) {
        ConnectivityManager connectivity = (ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            return step.get();
        } finally {
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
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

    /** The screen the activity started for a result, brought up as the system would. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Hands the result the started screen set back to the screen that started it for a result. */
    protected void returnResult(Activity from, Activity started) {
        shadowOf(from).receiveResult(started.getIntent(), shadowOf(started).getResultCode(), shadowOf(started).getResultIntent());
    }

    /** The class of the next screen the activity started (null when none). */
    protected static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The row at this position of a list, once the list holds it, laid out (its holder knows its position). */
    protected View row(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        return rowNow(list, position);
    }

    /**
     * The row at this position of the list as it stands, laid out without running the main looper: read inside
     * a waitUntil condition, a reply can't replace the list meanwhile (the condition is tried again after it).
     */
    protected static View rowNow(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Row i of a ListView as its adapter draws it. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** The dialog shown last that still shows and matches, or null (loading dialogs may have come and gone since). */
    protected static Dialog showingDialog(Predicate<Dialog> match) {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && match.test(dialog)) {
                found = dialog;
            }
        }
        return found;
    }

    /** The confirm dialog (DialogUtil.showConfirmDialog) shown last and still showing, or null. */
    protected static Dialog confirmDialog() {
        return showingDialog(dialog -> dialog.findViewById(R.id.tv_name) != null);
    }

    /** The text of the confirm dialog shown last ("" when none shows). */
    protected static String latestDialogText() {
        idle();
        Dialog dialog = confirmDialog();
        return dialog == null ? "" : text(dialog.getWindow().getDecorView(), R.id.tv_name);
    }

    /** Taps the view showing this text in the dialog shown last that still shows (action sheets, confirm dialogs), once it is there. */
    protected void tapInLatestDialog(String text) {
        View[] view = new View[1];
        waitUntil("\"" + text + "\" in a dialog", () -> {
            Dialog dialog = showingDialog(shown -> true);
            view[0] = dialog == null ? null : find(dialog.getWindow().getDecorView(),
                    v -> v instanceof TextView && v.getVisibility() == View.VISIBLE && text.equals(((TextView) v).getText().toString()));
            return view[0] != null;
        });
        view[0].performClick();
        idle();
    }

    /** Taps entry i of the list in the dialog shown last that has one and still shows (the bottom select dialog). */
    protected void pickInDialog(int listId, int i) {
        Dialog dialog = showingDialog(shown -> shown.findViewById(listId) != null);
        assertNotNull("no list dialog", dialog);
        ListView list = dialog.findViewById(listId);
        list.performItemClick(row(list, i), i, i);
    }

    /** Types the digits on the keyboard of the pay password dialog, the dialog shown last that still shows. */
    protected static void typePayPassword(String digits) {
        idle();
        Dialog dialog = showingDialog(shown -> true);
        assertNotNull("no dialog shows", dialog);
        GridView keys = (GridView) find(dialog.getWindow().getDecorView(), v -> v instanceof GridView);
        assertNotNull("no pay password keyboard", keys);
        for (char digit : digits.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
        idle();
    }

    private static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A picture file as the gallery or the camera hands it over: white, with this QR code when given. */
    protected static File picture(String qrText) throws Exception {
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        BitMatrix code = qrText == null ? null : new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, code != null && code.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        File file = File.createTempFile("picture", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }
}
