/*
 * Supplies order type 2, the value MineFragment passes from its waiting-pay shortcut.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.BaseMyOrderFragment;

public class OrderWaitingPayFragment extends BaseMyOrderFragment {

    @Override
    public int getOrderType() {
        return 2;
    }
}
