/*
 * Serves a list of fragments as pager pages, with tab titles taken from a separate array.
 * FragmentStatePagerAdapter handles saving and destroying pages that are out of view.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fram.drm.byzr.com.douruimi.base.BaseFragment;

import java.util.List;

public class MyOrderViewPagerAdapter extends FragmentStatePagerAdapter {
    private final String[] titles;
    private List<BaseFragment> fragments;

    public MyOrderViewPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragments, String[] titles) {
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
        // Titles wrap around by modulo, e.g. with 5 fragments and 4 titles, page 4 shows
        // titles[0].
        return titles[position % titles.length];
    }

}
