/*
 * Checks that the home tab fills its sections from the test backend and that each tap opens the
 * right screen with the right extras. startHome logs in, starts the main screen and waits until
 * every section shows data. next() takes the next started screen that names a component and checks
 * its class; it fails if no such screen is left. The second test removes one deposit to check that
 * the second discount slot is hidden and answers with a toast.
 */
package fram.drm.byzr.com.douruimi.home;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.youth.banner.Banner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.DiscountsMoreActivity;
import fram.drm.byzr.com.douruimi.activity.EarnestDiscountsActivity;
import fram.drm.byzr.com.douruimi.activity.GoodsDetailsActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.MessageCenterActivity;
import fram.drm.byzr.com.douruimi.activity.NewsActivity;
import fram.drm.byzr.com.douruimi.activity.SearchGoodsActivity;
import fram.drm.byzr.com.douruimi.activity.WebViewActivity;
import fram.drm.byzr.com.douruimi.activity.qr.QrScanActivity;
import fram.drm.byzr.com.douruimi.model.EarnestDiscountsModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * B3: the home tab fills its banners, headline, categories, discounts, goods and news from the backend, and each
 * tap opens its target.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest extends AppTestSupport {

    private View home;

    private void startHome() {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        // The first fragment's root view; every lookup below is made inside it.
        home = main.fragments.get(0).getView();
        // Each section loads on its own, so the test waits for all of them. tvThree starts as
        // "分类", so a different value means the categories have arrived.
        waitUntil("the home data", () -> list(R.id.recyclerViewHomeFragmentNews).getAdapter() != null
                && list(R.id.recyclerViewHomeFragmentChooseBest).getAdapter() != null
                && ((Banner) home.findViewById(R.id.banner)).getChildCount() > 0
                && !text(R.id.home_auto_scroll_tv).isEmpty() && !text(R.id.tvThree).equals("分类")
                && !text(R.id.discounts_name1).isEmpty());
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    private String text(int id) {
        return text(home, id);
    }

    /** The next screen started (the permission screen aside), checked for its class. */
    private static Intent next(Class<?> expected) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // Started intents without a component, such as the permission screen, are skipped; the
        // loop ends at the first explicit intent or when none are left.
        do {
            intent = shadowOf(app).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        assertNotNull("nothing started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void homeShowsTheBackendsDataAndEachTapOpensItsTarget() {
        startHome();
        assertEquals("豆米信用上线啦", text(R.id.home_auto_scroll_tv));
        assertEquals("粮油米面", text(R.id.tvOne));
        assertEquals("酒水饮料", text(R.id.tvThree));
        assertEquals("大米预订定金", text(R.id.discounts_name1));
        assertEquals("付定金 20 元，购买时抵 50 元。", text(R.id.discounts_des2));
        // Only recommended goods appear here, two of them.
        assertEquals(2, list(R.id.recyclerViewHomeFragmentChooseBest).getAdapter().getItemCount()); // recommended only
        assertEquals(2, list(R.id.recyclerViewHomeFragmentNews).getAdapter().getItemCount());

        Banner banner = home.findViewById(R.id.banner);
        banner.getChildAt(0).performClick();
        assertEquals(server.baseUrl() + "news/service/t/101.html", next(WebViewActivity.class).getStringExtra("url"));
        // The second banner has no link; a null next intent shows that tapping it opened nothing.
        banner.getChildAt(1).performClick(); // a banner without a link opens nothing
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());

        home.findViewById(R.id.home_auto_scroll_tv).performClick();
        assertEquals(server.baseUrl() + "news/service/t/3.html", next(WebViewActivity.class).getStringExtra("url"));
        row(list(R.id.recyclerViewHomeFragmentNews), 1).performClick();
        assertEquals(server.baseUrl() + "news/service/t/102.html", next(WebViewActivity.class).getStringExtra("url"));
        row(list(R.id.recyclerViewHomeFragmentChooseBest), 1).findViewById(R.id.layout).performClick();
        assertEquals("2", next(GoodsDetailsActivity.class).getStringExtra("id"));

        home.findViewById(R.id.layout2).performClick();
        Intent discount = next(EarnestDiscountsActivity.class);
        // The second discount slot sends type "h" and the DEP002 model; the first slot sends "y",
        // as the other test shows.
        assertEquals("h", discount.getStringExtra("type"));
        assertEquals("DEP002", ((EarnestDiscountsModel) discount.getSerializableExtra("data")).getCode());
        home.findViewById(R.id.discountsMore).performClick();
        next(DiscountsMoreActivity.class);
        home.findViewById(R.id.news_more).performClick();
        next(NewsActivity.class);
        home.findViewById(R.id.textView7).performClick();
        assertEquals("1", next(SearchGoodsActivity.class).getStringExtra("recommend"));
        home.findViewById(R.id.edit_search).performClick();
        next(SearchGoodsActivity.class);
        home.findViewById(R.id.layout_top_tittle_right_Img).performClick();
        next(MessageCenterActivity.class);
        // Camera permission is granted before the scan tap, so the QR screen is started directly.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        home.findViewById(R.id.Layout_top_left_check_RL).performClick();
        next(QrScanActivity.class);
    }

    @Test
    public void oneDiscountFillsOneSlotAndTheOtherAsksForMore() {
        // With only one deposit left, the second discount slot has nothing to show.
        store.list("deposits").remove(1);
        startHome();
        assertEquals(View.GONE, home.findViewById(R.id.layout2).getVisibility());
        // A view that is GONE still runs its click listener on performClick, which is how the
        // toast about missing discounts is reached.
        home.findViewById(R.id.layout2).performClick();
        assertEquals("未配置足够的活动！", ShadowToast.getTextOfLatestToast());
        home.findViewById(R.id.layout1).performClick();
        assertEquals("y", next(EarnestDiscountsActivity.class).getStringExtra("type"));
    }
}
