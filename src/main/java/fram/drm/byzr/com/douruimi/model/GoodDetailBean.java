/*
 * Read-only goods detail with two nested list types. GoodsDetailDiscountsRecyclerAdapter reads
 * name and typeName from each DiscountsBean, and each ImagesBean holds one image src.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Goods detail: price, content page, discounts and banner images.
 */
public class GoodDetailBean {

    private String contentUrl;
    private BigDecimal price;
    private String name;
    private String goodsNo;
    private String praiseRate;
    /**
     * The adapter calls size() on the list it is given, so a null discounts list must not be
     * passed to it.
     */
    private List<DiscountsBean> discounts;
    private List<ImagesBean> images;

    public String getContentUrl() {
        return contentUrl;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getName() {
        return name;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public List<DiscountsBean> getDiscounts() {
        return discounts;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public static class DiscountsBean {
        private String name;
        private String typeName;

        public String getName() {
            return name;
        }

        public String getTypeName() {
            return typeName;
        }
    }

    public static class ImagesBean {
        private String src;

        public String getSrc() {
            return src;
        }
    }
}
