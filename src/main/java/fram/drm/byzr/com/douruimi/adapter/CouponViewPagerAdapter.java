/*
 * Supplies a ViewPager with a fixed list of fragments and their tab titles.
 * FragmentStatePagerAdapter lets pages that are off screen be destroyed while their saved state is
 * kept. The page count comes from the fragment list, not the titles.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import fram.drm.byzr.com.douruimi.base.BaseFragment;

import java.util.List;

public class CouponViewPagerAdapter extends FragmentStatePagerAdapter {

    private List<BaseFragment> fragments;
    private final String[] titles;

    public CouponViewPagerAdapter(FragmentManager fm, Context context, List<BaseFragment> fragments, String[] titles) {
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
        // The modulo reuses titles when there are more fragments than titles: with 5 pages and 3
        // titles, the fourth page gets titles[0]. An empty titles array makes this divide by zero.
        return titles[position % titles.length];
    }
}
