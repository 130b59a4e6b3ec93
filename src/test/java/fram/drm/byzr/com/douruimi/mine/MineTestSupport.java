package fram.drm.byzr.com.douruimi.mine;

import android.app.Activity;
import android.view.View;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

import static org.junit.Assert.assertNotNull;

/**
 * Helpers of the area-E tests: the mine tab, and clicks on views whose DebouncedClickListener
 * already took a click (it drops a second one within 1000 ms).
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

    /** Clicks again after the debounce window. */
    protected void clickLater(Activity activity, int id) {
        pastDebounce();
        click(activity, id);
    }
}
