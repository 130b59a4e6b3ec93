/*
 * Read-only record of one pocket money entry. money stays a String as received. time must be
 * parsed before display, and CommonUtils.formatDateTime, for example, throws NumberFormatException
 * on a non-numeric value.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * One pocket money record; time is a millisecond timestamp.
 */
public class PocketBalanceBean {

    private String money;
    private String time;
    private String name;
    private String describe;
    private String tradeNo;

    public String getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }

    public String getName() {
        return name;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTradeNo() {
        return tradeNo;
    }
}
