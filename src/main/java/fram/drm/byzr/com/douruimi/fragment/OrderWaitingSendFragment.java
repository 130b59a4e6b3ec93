/*
 * Supplies order type 3, the value MineFragment's waiting-send shortcut passes to MyOrderActivity.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.BaseMyOrderFragment;

public class OrderWaitingSendFragment extends BaseMyOrderFragment {

    @Override
    public int getOrderType() {
        return 3;
    }

}
