/*
 * Pages through the fragments given by setFragments. The list is null until setFragments is
 * called, so getCount and getItem must not be reached before then. setFragments does not notify
 * the adapter, so it belongs before the adapter is attached to a pager or has to be followed by
 * notifyDataSetChanged.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fram.drm.byzr.com.douruimi.base.BaseFragment;

import java.util.List;

public class MainActivityViewPagerAdapter extends FragmentPagerAdapter {
    List<BaseFragment> fragments;
    public MainActivityViewPagerAdapter(FragmentManager fm) {
        super(fm);

    }

    public  void setFragments(List<BaseFragment> fragments){
        this.fragments = fragments;

    }
    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
