/*
 * Supplies order type -1, a value none of MineFragment's shortcuts pass.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.BaseMyOrderFragment;

public class OrderAllFragment extends BaseMyOrderFragment {

    @Override
    public int getOrderType() {
        return -1;
    }
}
