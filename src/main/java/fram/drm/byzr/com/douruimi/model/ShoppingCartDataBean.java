package fram.drm.byzr.com.douruimi.model;

/**
 * One cart line sent for settlement: goods id and amount.
 */
public class ShoppingCartDataBean {

    private int id;
    private int amount;

    public void setId(int id) {
        this.id = id;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
