/*
 * My-coupons screen with two pages, coupons held and coupons used, each a fragment in a ViewPager
 * tied to a TabLayout. onFinished finds the views and builds the pages; the screen sends no
 * requests, so handleResponse always returns null.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.CouponViewPagerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.fragment.CouponFragment;
import fram.drm.byzr.com.douruimi.fragment.CouponUsedFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Mes coupons
 */

public class CouponActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private String[] tabTitles = {"已有券", "已用券"};

    @Override
    public void onFinished() {
        setTopBarTitle("我的优惠券");
        viewPager = findViewById(R.id.viewPagerCoupon);
        tabLayout = findViewById(R.id.tableLayoutCoupon);
        setupTabs();
    }

    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // setupWithViewPager below rebuilds these tabs from the adapter, which gets tabTitles, so
        // the fragment order must match those titles.
        tabLayout.addTab(tabLayout.newTab().setText("已有券"));
        tabLayout.addTab(tabLayout.newTab().setText("已用券"));

        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new CouponFragment());
        fragments.add(new CouponUsedFragment());

        CouponViewPagerAdapter adapter = new CouponViewPagerAdapter(getSupportFragmentManager(), this, fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon;
    }
}
