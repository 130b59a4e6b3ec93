/*
 * Pages through a list of fragments given by setFragments; getItem and getCount both read that
 * list, so the pager is empty until it is set. setFragments does not notify the adapter, so it has
 * to run before the adapter is attached to a pager or be followed by notifyDataSetChanged.
 */
package fram.drm.byzr.com.douruimi.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import fram.drm.byzr.com.douruimi.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GuideHomeAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments = new ArrayList<>();

    public GuideHomeAdapter(FragmentManager fm) {
        super(fm);

    }
    public void setFragments(List<BaseFragment> fragments){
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
