package fram.drm.byzr.com.douruimi.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import java.util.Map;

import javax.imageio.ImageIO;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the area-E tests: the mine tab, the user's entry in the store, and clicks on views
 * whose DebouncedClickListener already took a click (it drops a second one within 1000 ms).
 */
abstract class MineTestSupport extends AppTestSupport {

    /**
     * The main screen, turned to the mine tab and pulled to refresh; returns that tab's page. The
     * info the main screen asks for on resume may come before the pages exist (they are made at
     * the first layout), so the test pulls to refresh as a user would.
     */
    protected BaseFragment mineTab(MainActivity main) {
        click(main, fram.drm.byzr.com.douruimi.R.id.lyMine);
        BaseFragment mine = main.fragments.get(3);
        ((SmartRefreshLayout) view(mine, fram.drm.byzr.com.douruimi.R.id.smartRefreshLayout)).autoRefresh();
        return mine;
    }

    protected View view(BaseFragment page, int id) {
        View view = page.rootView.findViewById(id);
        assertNotNull(view);
        return view;
    }

    protected Map<String, Object> user(int id) {
        return store.find("users", "id", id);
    }

    /** A picture file as the gallery or the camera hands it over: white, with this QR code when given. */
    protected File picture(String qrText) throws Exception {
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

    /** The button with this text in the dialog shown last (the photo action sheet, a confirm dialog). */
    protected Button dialogButton(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        Button button = findButton(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no button " + text, button);
        return button;
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks again after the debounce window. */
    protected void clickLater(Activity activity, int id) {
        pause(1100);
        click(activity, id);
    }

    protected static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The row at this position of a list, once the list holds it, laid out. */
    protected View row(RecyclerView list, int position) {
        waitUntil("row " + position, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " not shown", holder);
        return holder.itemView;
    }

    /** The class of the next screen the activity started, or null. */
    protected String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }
}
