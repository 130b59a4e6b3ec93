/*
 * Supplies order type 4, the value MineFragment's waiting-receive shortcut passes to
 * MyOrderActivity.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.BaseMyOrderFragment;

public class OrderWaitingReceiveFragment extends BaseMyOrderFragment {

    @Override
    public int getOrderType() {
        return 4;
    }
}
