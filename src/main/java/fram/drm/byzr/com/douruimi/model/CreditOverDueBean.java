/*
 * Read-only overdue bill: money and interest are BigDecimal so decimal amounts stay exact, period
 * stays a string, and overDays is a plain int count.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;

/**
 * One overdue credit bill; paymentTime is a millisecond timestamp.
 */
public class CreditOverDueBean {

    private int id;
    private BigDecimal money;
    private BigDecimal interest;
    private String period;
    private long paymentTime;
    private int overDays;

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

    public int getOverDays() {
        return overDays;
    }
}
