/*
 * Overrides getStartDate for AbstractBuyHistoryFragment, returning the string from
 * CommonUtils.getDateOneMonthAgo, computed on each call.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.AbstractBuyHistoryFragment;
import fram.drm.byzr.com.douruimi.util.CommonUtils;

public class GoodsRecordMonthFragment extends AbstractBuyHistoryFragment {
    @Override
    public String getStartDate() {
        return CommonUtils.getDateOneMonthAgo();
    }
}
