package fram.drm.byzr.com.douruimi.credit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the wallet and credit tests: a signed-in user whose info the app has loaded, rows of
 * the lists as the adapters draw them, and taps on dialogs.
 */
abstract class CreditTestSupport extends AppTestSupport {

    protected Map<String, Object> user(String phone) {
        return store.find("users", "phone", phone);
    }

    /** The screen the activity started for a result, brought up as the system would. */
    protected <T extends Activity> T followForResult(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** Taps the view showing this text in the dialog shown last (action sheets, confirm dialogs), once it is there. */
    protected void tapInLatestDialog(String text) {
        View[] view = new View[1];
        waitUntil("\"" + text + "\" in a dialog", () -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            view[0] = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), text);
            return view[0] != null;
        });
        view[0].performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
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

    /** Row i of a ListView as its adapter draws it. */
    protected static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    /** Row i of a RecyclerView as its adapter binds it (its click listeners are live). */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }

    protected static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected static int count(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
