package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;

/**
 * One past credit loan; createTime is a millisecond timestamp.
 */
public class CreditHistoryBean {

    private long createTime;
    private BigDecimal money;
    private String orderNo;

    public long getCreateTime() {
        return createTime;
    }

    public BigDecimal getMoney() {
        return money;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
