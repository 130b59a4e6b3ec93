/*
 * Supplies order type 1, the value MineFragment passes from its book shortcut.
 */
package fram.drm.byzr.com.douruimi.fragment;

import fram.drm.byzr.com.douruimi.base.BaseMyOrderFragment;

public class OrderApplyFragment extends BaseMyOrderFragment {

    @Override
    public int getOrderType() {
        return 1;
    }
}
