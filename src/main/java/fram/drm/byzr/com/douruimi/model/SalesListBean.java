/*
 * Read-only row of the sales team list. The bean figures and both times stay Strings as received.
 * totalCount is an int that reads 0 when absent. Because the class is Serializable, the whole row
 * can be passed in an intent extra and read back with the same values.
 */
package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;

/**
 * A member of the sales team with bean and order totals. Travels in intent extras, hence
 * Serializable.
 */
public class SalesListBean implements Serializable {

    private int id;
    private String phone;
    private String name;
    private String creatTime;
    private String nowTime;
    private String goldbeannum;
    private String goldbeanblnum;
    private String freezePublicBean;
    private int totalCount;

    public int getId() {
        return id;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public String getNowTime() {
        return nowTime;
    }

    public String getGoldbeannum() {
        return goldbeannum;
    }

    public String getGoldbeanblnum() {
        return goldbeanblnum;
    }

    public String getFreezePublicBean() {
        return freezePublicBean;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
