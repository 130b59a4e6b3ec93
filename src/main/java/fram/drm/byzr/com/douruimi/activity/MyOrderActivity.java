/*
 * Shows the user's orders in five swipeable tabs (all, booked, awaiting payment, awaiting
 * shipment, awaiting receipt), each backed by its own fragment. onFinished reads from the
 * launching intent which tab to open, then builds the tabs and the pager, and that intent value
 * picks the starting page. The screen sends no requests, so handleResponse has nothing to do.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.MyOrderViewPagerAdapter;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.fragment.OrderApplyFragment;
import fram.drm.byzr.com.douruimi.fragment.OrderAllFragment;
import fram.drm.byzr.com.douruimi.fragment.OrderWaitingPayFragment;
import fram.drm.byzr.com.douruimi.fragment.OrderWaitingReceiveFragment;
import fram.drm.byzr.com.douruimi.fragment.OrderWaitingSendFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>我的订单
 */

public class MyOrderActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Index of the tab to open first, read from the intent extra "data"; 0 or a missing extra
     * opens the first tab.
     */
    private int orderType;
    /**
     * Page titles passed to the pager adapter; their order must match the fragment list built in
     * setupTabs.
     */
    private String[] titles = {"全部", "已预约", "待付款", "待发货", "待收货"};

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_order;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("我的订单");
        // Must run before setupTabs, which reads orderType.
        readOrderType();
        viewPager = (ViewPager) findViewById(R.id.viewPagerMyOrder);
        tabLayout = (TabLayout) findViewById(R.id.tableLayoutMyOrder);
        setupTabs();
    }

    private void readOrderType() {
        Intent intent = getIntent();
        orderType = intent.getIntExtra("data", 0);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupTabs() {

        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText("全部"));
        tabLayout.addTab(tabLayout.newTab().setText("已预约"));
        tabLayout.addTab(tabLayout.newTab().setText("待付款"));
        tabLayout.addTab(tabLayout.newTab().setText("待发货"));
        tabLayout.addTab(tabLayout.newTab().setText("待收货"));
        // The fragment order lines up with titles: index 0 is all orders and index 4 is awaiting
        // receipt.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new OrderAllFragment());
        fragments.add(new OrderApplyFragment());
        fragments.add(new OrderWaitingPayFragment());
        fragments.add(new OrderWaitingSendFragment());
        fragments.add(new OrderWaitingReceiveFragment());
        MyOrderViewPagerAdapter adapter = new MyOrderViewPagerAdapter(getSupportFragmentManager(), this,
                fragments, titles);
        viewPager.setAdapter(adapter);
        // A limit of 5 covers more than the four other pages, so every fragment stays alive when
        // switching tabs.
        viewPager.setOffscreenPageLimit(5);
        // Links tab selection and swiping, so either one moves the other.
        tabLayout.setupWithViewPager(viewPager);

        // Values 1 to 4 open that page, so 3 opens 待发货. A value of 0, or any value outside 0 to 4,
        // leaves the pager on the first page.
        switch (orderType) {
            case 0:
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
            case 2:
                viewPager.setCurrentItem(2);
                break;
            case 3:
                viewPager.setCurrentItem(3);
                break;
            case 4:
                viewPager.setCurrentItem(4);
                break;
        }
    }

    @Override
    public Object handleResponse(String responseStr, int useCaseId) {
        return null;
    }
}
