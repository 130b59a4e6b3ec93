/*
 * Holds the home page data: a list of recommended goods and a list of goods categories, each cut
 * down to an id and the fields needed to show it. Prices here are Strings, while
 * OrderConfirmDetailBean uses BigDecimal, so CommonUtils.formatMoney needs a conversion first.
 */
package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * Recommended goods and categories of the home page.
 */
public class RecommendGoodModel {

    private List<GoodsListBean> goodsList;
    private List<GoodsCategoriesBean> goodsCategories;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public List<GoodsCategoriesBean> getGoodsCategories() {
        return goodsCategories;
    }

    public static class GoodsListBean {
        private int id;
        private String goodName;
        private String price;
        private String path;

        public int getId() {
            return id;
        }

        public String getGoodName() {
            return goodName;
        }

        public String getPrice() {
            return price;
        }

        public String getPath() {
            return path;
        }
    }

    public static class GoodsCategoriesBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
