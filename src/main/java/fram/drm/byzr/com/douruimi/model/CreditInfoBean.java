/*
 * Holds a credit summary: an int id and four BigDecimal amounts for price limit, pending
 * repayment, and this and next month's money. Amounts are null until set and id is 0; accessors
 * store and return the given references.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;

public class CreditInfoBean {
    private int id;
    /**
     * BigDecimal keeps amounts exact; equals also checks scale, so compare values with compareTo.
     */
    private BigDecimal priceLimit;
    private BigDecimal waitRepayment;
    private BigDecimal nowMonthMoney;
    private BigDecimal nextMonthMoney;

    public BigDecimal getWaitRepayment() {
        return waitRepayment;
    }

    public void setWaitRepayment(BigDecimal waitRepayment) {
        this.waitRepayment = waitRepayment;
    }

    public BigDecimal getNowMonthMoney() {
        return nowMonthMoney;
    }

    public void setNowMonthMoney(BigDecimal nowMonthMoney) {
        this.nowMonthMoney = nowMonthMoney;
    }

    public BigDecimal getNextMonthMoney() {
        return nextMonthMoney;
    }

    public void setNextMonthMoney(BigDecimal nextMonthMoney) {
        this.nextMonthMoney = nextMonthMoney;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public BigDecimal getPriceLimit() {
        return priceLimit;
    }

    public void setPriceLimit(BigDecimal priceLimit) {
        this.priceLimit = priceLimit;
    }
}
