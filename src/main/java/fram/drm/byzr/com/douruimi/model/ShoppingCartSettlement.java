/*
 * Holds one cart total as a string, such as 133.00, with no parsing or checks.
 */
package fram.drm.byzr.com.douruimi.model;

public class ShoppingCartSettlement {

    /**
     * totalPrice : 133.00
     */

    private String totalPrice;

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
}
