/*
 * Holds one process-wide list of cart goods, created lazily on the first getInstance call, which
 * screens read and replace through the getter and setter.
 */
package fram.drm.byzr.com.douruimi.manager;

import fram.drm.byzr.com.douruimi.model.ShoppingCartGoodsList;

import java.util.ArrayList;
import java.util.List;

public class CartGoodsCache {
    private static CartGoodsCache instance;
    private List<ShoppingCartGoodsList.GoodsListBean> goodsList = new ArrayList<>();

    private CartGoodsCache() {
    }

    public static CartGoodsCache getInstance() {
        if (instance == null) {
            instance = new CartGoodsCache();
        }
        return instance;
    }

    public List<ShoppingCartGoodsList.GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<ShoppingCartGoodsList.GoodsListBean> goodsList) {
        // Stores the caller's list reference, not a copy, so later changes to that list show
        // through getGoodsList.
        this.goodsList = goodsList;
    }
}
