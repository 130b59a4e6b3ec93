package fram.drm.byzr.com.douruimi.shop;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the shop, cart, checkout and address jobs: a logged-in user whose info has arrived
 * (as MainActivity fetches it on start), rows of lists, the menus and dialogs the screens open, and
 * a result handed back to the screen that asked for it.
 */
abstract class ShopTestSupport extends AppTestSupport {

    /** The view of one row of a list, laid out. */
    protected View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** Taps entry i of the menu that was dropped down last (TopRightMenu). */
    protected void pickMenu(int i) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu shown", popup);
        ((ViewGroup) popup.getContentView()).getChildAt(i).performClick();
    }

    /** Taps entry i of the list in the last shown dialog that has one (the bottom select dialog; loading dialogs come and go). */
    protected void pickInDialog(int listId, int i) {
        ListView list = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            list = dialog.findViewById(listId) == null ? list : dialog.findViewById(listId);
        }
        assertNotNull("no list dialog", list);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
    }

    /** Hands the result the started screen set back to the screen that started it for a result. */
    protected void returnResult(Activity from, Activity started) {
        assertEquals(Activity.RESULT_OK, shadowOf(started).getResultCode());
        shadowOf(from).receiveResult(started.getIntent(), Activity.RESULT_OK, shadowOf(started).getResultIntent());
    }

    protected Map<String, Object> cartLine(Object userId, Object goodsId) {
        for (Map<String, Object> line : store.findAll("cart", "userId", userId)) {
            if (String.valueOf(line.get("goodsId")).equals(String.valueOf(goodsId))) {
                return line;
            }
        }
        return null;
    }
}
