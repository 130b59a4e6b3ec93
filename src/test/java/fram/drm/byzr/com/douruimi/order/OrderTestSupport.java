package fram.drm.byzr.com.douruimi.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the order, payment, refund and record tests: a signed-in user whose info the app has
 * loaded, laid-out list rows, taps in dialogs and the pay password typed on the dialog's keyboard.
 */
abstract class OrderTestSupport extends AppTestSupport {

    static final String USER = "13800000001";
    static final String NO_PAY_PASSWORD_USER = "13800000002";

    protected Map<String, Object> user() {
        return store.find("users", "phone", USER);
    }

    protected Map<String, Object> order(long id) {
        return store.find("orders", "id", id);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the list has at least n rows. */
    protected void waitForRows(RecyclerView list, int n) {
        waitUntil(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
    }

    /** Row i of the list, laid out in place (its holder knows its position). */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
        assertNotNull("no row " + i, holder);
        return holder.itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The screen the activity started for a result, brought up as the system would. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The class of the next screen the activity started (null when none). */
    protected static String nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /** Taps the view showing this text in the dialog shown last (confirm dialogs). */
    protected static void tapInLatestDialog(String text) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        view.performClick();
        idle();
    }

    /** The text of the confirm dialog shown last. */
    protected static String latestDialogText() {
        idle();
        TextView content = ShadowDialog.getLatestDialog().findViewById(fram.drm.byzr.com.douruimi.R.id.tv_name);
        return content == null ? "" : content.getText().toString();
    }

    /** Types the digits on the keyboard of the pay password dialog shown last. */
    protected static void typePayPassword(String digits) {
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView keys = findGrid(dialog.getWindow().getDecorView());
        assertNotNull("no pay password keyboard", keys);
        for (char digit : digits.toCharArray()) {
            int position = digit == '0' ? 10 : digit - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
        idle();
    }

    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
