package fram.drm.byzr.com.douruimi.model;

/**
 * The order just placed: amount to pay and order code.
 */
public class ConfirmOrderResultBean {

    private String payAmount;
    private String orderCode;

    public String getPayAmount() {
        return payAmount;
    }

    public String getOrderCode() {
        return orderCode;
    }
}
