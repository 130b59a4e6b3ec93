package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;

/**
 * One credit bill period. paymentTime is a millisecond timestamp; click is the local tick of the
 * row.
 */
public class CreditDetailBean {

    private int id;
    private BigDecimal money;
    private BigDecimal interest;
    private String period;
    private long paymentTime;
    private boolean click;

    public int getId() {
        return id;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public String getPeriod() {
        return period;
    }

    public long getPaymentTime() {
        return paymentTime;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
