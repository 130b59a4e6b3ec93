/*
 * Pager adapter that returns purchase-history fragments by position from the supplied list and
 * labels each tab from the titles array. The page count follows the fragment list, not the title
 * count. As a FragmentStatePagerAdapter, it may drop and restore the state of off-screen pages.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fram.drm.byzr.com.douruimi.base.AbstractBuyHistoryFragment;

import java.util.List;

/**
 * 历史购买记录
 *
 */


public class BuyHistoryViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<AbstractBuyHistoryFragment> fragments;
    private final String[] titles;

    public BuyHistoryViewPagerAdapter(FragmentManager fm, Context context, List<AbstractBuyHistoryFragment> fragments, String[] titles) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles wrap around; with three titles, page 4 gets titles[1].
        return titles[position % titles.length];
    }
}
