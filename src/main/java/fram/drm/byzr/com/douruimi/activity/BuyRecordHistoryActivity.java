/*
 * Browsing-history screen with four pages (last month, three months, half year, all), each an
 * AbstractBuyHistoryFragment in a ViewPager tied to a TabLayout. The top-right text also works as
 * a mode toggle: "编辑" puts the current fragment into edit mode and shows the delete button, and
 * "删除" turns edit mode off again. The delete button asks the current fragment to delete its
 * selected items. Switching pages puts the newly shown page out of edit mode and resets the toggle
 * and the button.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.adapter.BuyHistoryViewPagerAdapter;
import fram.drm.byzr.com.douruimi.base.AbstractBuyHistoryFragment;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.fragment.GoodsRecordAllFragment;
import fram.drm.byzr.com.douruimi.fragment.GoodsRecordHalfYearFragment;
import fram.drm.byzr.com.douruimi.fragment.GoodsRecordMonthFragment;
import fram.drm.byzr.com.douruimi.fragment.GoodsRecordThreeMonthFragment;

import java.util.ArrayList;
import java.util.List;

public class BuyRecordHistoryActivity extends BaseActivity {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Kept so that the toggle, the delete button and the page listener can reach the fragment at
     * viewPager.getCurrentItem(); its order must match the page titles.
     */
    private List<AbstractBuyHistoryFragment> fragments;
    private Button deleteButton;
    private TextView rightTitle;
    private String[] tabTitles = {"最近一月", "最近三月", "最近半年", "所有"
    };

    @Override
    public void onFinished() {
        setTopBarTitle("我的足迹");
        rightTitle = findViewById(R.id.layout_top_tittle_right_txt);
        setTopRightText("编辑", view -> {
            // The label itself holds the mode: its current text decides which way to switch, and
            // the switch then flips the label.
            if ("编辑".equals(rightTitle.getText().toString())) {
                rightTitle.setText("删除");
                fragments.get(viewPager.getCurrentItem()).setEditMode(true);
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                rightTitle.setText("编辑");
                fragments.get(viewPager.getCurrentItem()).setEditMode(false);
                deleteButton.setVisibility(View.GONE);
            }
        });
        // The ViewPager is looked up after the toggle is registered, but the toggle only reads it
        // when tapped, and by then it is set.
        viewPager = findViewById(R.id.viewPagerBuyHistory);
        tabLayout = findViewById(R.id.tableLayoutBuyHistory);
        deleteButton = findViewById(R.id.btnDelete);
        setupTabs();
    }

    @Override
    public void initViews() {
        super.initViews();
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragments.get(viewPager.getCurrentItem()).deleteSelected();
            }
        });
    }

    private void setupTabs() {
        // setupWithViewPager below rebuilds the tabs from the adapter's page titles, so the labels
        // shown come from the adapter rather than from these addTab calls.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        tabLayout.addTab(tabLayout.newTab().setText("最近一月"));
        tabLayout.addTab(tabLayout.newTab().setText("最近三语"));
        tabLayout.addTab(tabLayout.newTab().setText("最近半年"));
        tabLayout.addTab(tabLayout.newTab().setText("所有"));

        fragments = new ArrayList<>();
        fragments.add(new GoodsRecordMonthFragment());
        fragments.add(new GoodsRecordThreeMonthFragment());
        fragments.add(new GoodsRecordHalfYearFragment());
        fragments.add(new GoodsRecordAllFragment());

        // tabTitles is passed to the adapter as the page titles, in the same order as the
        // fragments.
        BuyHistoryViewPagerAdapter adapter = new BuyHistoryViewPagerAdapter(getSupportFragmentManager(), this, fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only the newly selected page is put out of edit mode; the label and the button
                // are reset to match it.
                fragments.get(position).setEditMode(false);
                rightTitle.setText("编辑");
                deleteButton.setVisibility(View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public Object handleResponse(String response, int requestCode) {
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_record_history;
    }
}
