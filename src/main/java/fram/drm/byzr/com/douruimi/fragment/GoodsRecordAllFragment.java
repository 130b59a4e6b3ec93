/*
 * Overrides getStartDate for AbstractBuyHistoryFragment, returning a fixed early literal date
 * string.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.AbstractBuyHistoryFragment;

public class GoodsRecordAllFragment extends AbstractBuyHistoryFragment {
    @Override
    public String getStartDate() {
        return "1998-1-1";
    }
}
