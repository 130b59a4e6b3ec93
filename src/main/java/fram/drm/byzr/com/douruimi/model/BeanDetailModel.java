/*
 * Read-only record in which num and beanstate are strings and time is a long, so callers format
 * the time and interpret the state themselves.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * One bean record; time is a millisecond timestamp.
 */
public class BeanDetailModel {

    private String num;
    private String ordercode;
    private String beanstate;
    private long time;

    public String getNum() {
        return num;
    }

    public String getOrdercode() {
        return ordercode;
    }

    public String getBeanstate() {
        return beanstate;
    }

    public long getTime() {
        return time;
    }
}
