/*
 * Shows a three-page swipeable introduction. When onFinished runs, it finds the pager and builds
 * an adapter on the support fragment manager. The adapter receives the first, second and third
 * guide fragments in that order, and the pager is then attached to it. Back presses do nothing on
 * this screen, and the status bar hook is empty.
 */
package fram.drm.byzr.com.douruimi.activity.welcome;

import android.support.v4.view.ViewPager;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.GuideHomeAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.fragment.GuideFirstFragment;
import fram.drm.byzr.com.douruimi.fragment.GuideSecondFragment;
import fram.drm.byzr.com.douruimi.fragment.GuideThirdFragment;

import java.util.ArrayList;

/**
 * 导航页面
 */

public class GuideHomeActivity extends BaseActivity {

    private ViewPager viewPager;
    private GuideHomeAdapter adapter;
    /**
     * Holds the guide pages in display order; the same list is handed to the adapter through
     * setFragments.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide_home;
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("导航界面");
        // The view lookup must come after the layout from getLayoutId is in place, or the cast
        // result would be null.
        viewPager = (ViewPager) findViewById(R.id.Guide_Home_ViewPager);
        adapter = new GuideHomeAdapter(getSupportFragmentManager());
        fragments = new ArrayList<>();
        GuideFirstFragment firstFragment = new GuideFirstFragment();
        GuideSecondFragment secondFragment = new GuideSecondFragment();
        GuideThirdFragment threeFragment = new GuideThirdFragment();

        // The order of these adds is the order the pages are swiped through.
        fragments.add(firstFragment);
        fragments.add(secondFragment);
        fragments.add(threeFragment);

        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onBackPressed() {
        // 导航页屏蔽返回键
    }

    @Override
    public void setStatusBarColor() {

    }
}
