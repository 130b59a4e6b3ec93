/*
 * Drives the main screen under Robolectric after a log-in through the shared support class. It
 * switches the four-page pager in three ways: by tapping a bottom tab, by setting the page
 * directly as a swipe would, and by posting a page-change event on the default EventBus. After
 * each switch it checks that the pager's page and the highlighted tab label agree. A second test
 * presses back twice and expects a warning toast on the first press and the activity finishing
 * only on the second.
 */
package fram.drm.byzr.com.douruimi.home;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.model.eventbus.MainPagerChangeEventType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * B1: the main screen's four tabs, switched by tap, by swipe and by MainPagerChangeEventType; back twice to leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {

    /** The text colour of a tab's label (looked up inside the tab: the shop page has a tvShopSort too). */
    private int highlight(MainActivity main, int tab, int label) {
        return ((TextView) main.findViewById(tab).findViewById(label)).getCurrentTextColor();
    }

    @Test
    public void tabsFollowTapsSwipesAndEvents() {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.viewPagerContent);
        // The selected colour is read from resources. A tab counts as highlighted only when its
        // label colour equals this value exactly.
        int selected = main.getResources().getColor(R.color.main_activity_bottom_text_color);
        assertEquals(4, main.fragments.size());
        for (int i = 0; i < 4; i++) {
            assertTrue("tab page " + i + " came up", main.fragments.get(i).isAdded());
        }

        click(main, R.id.lyShopSort);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, highlight(main, R.id.lyShopSort, R.id.tvShopSort));
        // Home no longer matches the selected colour after the tap, so the highlight has moved and
        // not just been added.
        assertFalse(selected == highlight(main, R.id.lyHome, R.id.tvHome));

        pager.setCurrentItem(3); // a swipe ends in onPageSelected
        assertEquals(selected, highlight(main, R.id.lyMine, R.id.tvMine));
        assertFalse(selected == highlight(main, R.id.lyShopSort, R.id.tvShopSort));

        // The event carries the target page index, 2 here. The next line asserts without idling,
        // so the pager must change page during the post itself.
        EventBus.getDefault().post(new MainPagerChangeEventType(2));
        assertEquals(2, pager.getCurrentItem());
        assertEquals(selected, highlight(main, R.id.lyShoppingCart, R.id.tvShoppingCart));

        click(main, R.id.lyHome);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(selected, highlight(main, R.id.lyHome, R.id.tvHome));
    }

    @Test
    public void backOnceWarnsAndBackTwiceLeaves() {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        // The first press must only warn. The toast text is compared exactly, so changing the
        // string in the app breaks this test.
        main.onBackPressed();
        assertEquals("快速双击退出app", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
