/*
 * Read-only goods summary: price is a BigDecimal for exact amounts, praiseRate is a string, and
 * tags is a list of labels that is null when absent.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * A goods item in the shop and search lists; recommend 1 marks a hot item.
 */
public class GoodsSortDetailBean {

    private int id;
    private String name;
    private String icon;
    private String goodsNo;
    private String praiseRate;
    private BigDecimal price;
    /**
     * getTags returns this list itself rather than a copy, so a caller's changes alter this
     * object.
     */
    private List<String> tags;
    private int recommend;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getRecommend() {
        return recommend;
    }
}
