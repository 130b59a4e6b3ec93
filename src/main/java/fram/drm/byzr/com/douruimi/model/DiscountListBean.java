/*
 * Which of price, giftName or discount a screen reads depends on type; the class does not check
 * that the matching field is filled. Only selected can change.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;

/**
 * A coupon. type 1 cash coupon (price), 2 gift coupon (giftName), 3 discount coupon (discount);
 * selected is the local tick.
 */
public class DiscountListBean {

    private int id;
    private int type;
    /**
     * BigDecimal keeps the cash amount exact, while discount is left as a string.
     */
    private BigDecimal price;
    private String limitTime;
    private String name;
    private String giftName;
    private String discount;
    private boolean selected;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public String getLimitTime() {
        return limitTime;
    }

    public String getName() {
        return name;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getDiscount() {
        return discount;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
