package fram.drm.byzr.com.douruimi.shop;

import android.view.ViewGroup;
import android.widget.PopupWindow;

import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers for the shop, cart, checkout and address jobs: the menus the screens drop down and the
 * user's cart lines on the server.
 */
abstract class ShopTestSupport extends AppTestSupport {

    /** Taps entry i of the menu that was dropped down last (TopRightMenu). */
    protected void pickMenu(int i) {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no menu shown", popup);
        ((ViewGroup) popup.getContentView()).getChildAt(i).performClick();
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
