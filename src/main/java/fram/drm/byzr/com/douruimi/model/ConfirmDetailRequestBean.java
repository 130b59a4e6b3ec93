package fram.drm.byzr.com.douruimi.model;

/**
 * One goods line sent to the order confirmation: goods id and amount.
 */
public class ConfirmDetailRequestBean {

    private String id;
    private String amount;

    public void setId(String id) {
        this.id = id;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
