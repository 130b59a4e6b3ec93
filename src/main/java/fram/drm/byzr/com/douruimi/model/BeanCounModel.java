/*
 * Read-only holdings of one bean kind: total and usable counts are ints, while bonus, worth and
 * time are strings that callers format or parse themselves.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * Holdings of one bean kind: beanType 1 gold, 2 normal, 3 bole.
 */
public class BeanCounModel {

    private int beanType;
    private int totalNum;
    private int usableNum;
    private String bonus;
    private String worth;
    private String time;

    public int getBeanType() {
        return beanType;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getUsableNum() {
        return usableNum;
    }

    public String getBonus() {
        return bonus;
    }

    public String getWorth() {
        return worth;
    }

    public String getTime() {
        return time;
    }
}
