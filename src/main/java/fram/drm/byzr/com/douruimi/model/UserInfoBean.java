/*
 * Holds one user's profile and account figures as a plain mutable bean with getters and setters
 * and no other logic. Amounts are kept as text that starts as "0.0" (the credit line as "0"), and
 * display fields start as "-", so a bean that was never filled still yields a printable value
 * instead of null. The int fields start at 0, and the int constants give names to codes stored in
 * them.
 */
package fram.drm.byzr.com.douruimi.model;

public class UserInfoBean {
    public static final int SALE_MANAGER = 1;
    public static final int PARTNER = 1;

    /**
     * Credit codes are 0 for the pending state, 1 for open and 2 for refused. A new bean's
     * creditStatus is 0, so it reads as CREDIT_HANDLNG until it is set.
     */
    public static final int CREDIT_OPEN = 1;
    public static final int CREDIT_HANDLNG = 0;
    public static final int CREDIT_REFUSE = 2;

    /**
     * A new bean's paypassValid is 0, which matches NO_PAY_PASSWORD.
     */
    public static final int NO_PAY_PASSWORD = 0;
    public static final int HAVE_PAY_PASSWORD = 1;

    /**
     * Amounts are stored as strings, so no rounding or parsing happens here. Whatever text the
     * setter receives is returned unchanged.
     */
    private String goldBlBean = "0.0";

    private String banlance = "0.0";
    private String goldBean = "0.0";
    private String normalBean = "0.0";
    private String creditline = "0";

    /**
     * "-" is the placeholder shown before real data arrives. The setters store whatever they are
     * given, null included, so passing null replaces the placeholder.
     */
    private String icon = "-";
    private String name = "-";
    private String id = "-";
    private String phone = "-";
    private String idCard = "-";
    private String companyId = "-";
    private String regurl = "-";

    private String companyContactTel="-";

    private int sex;

    public String getCompanyContactTel() {
        return companyContactTel;
    }

    public void setCompanyContactTel(String companyContactTel) {
        this.companyContactTel = companyContactTel;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * These ints default to 0 until they are set.
     */
    private int creditStatus;
    private int creditOpen;
    private int userRole;
    private int paypassValid;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGoldBlBean() {
        return goldBlBean;
    }

    public void setGoldBlBean(String goldBlBean) {
        this.goldBlBean = goldBlBean;
    }

    public String getBanlance() {
        return banlance;
    }

    public void setBanlance(String banlance) {
        this.banlance = banlance;
    }

    public String getGoldBean() {
        return goldBean;
    }

    public void setGoldBean(String goldBean) {
        this.goldBean = goldBean;
    }

    public String getNormalBean() {
        return normalBean;
    }

    public void setNormalBean(String normalBean) {
        this.normalBean = normalBean;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCreditline() {
        return creditline;
    }

    public void setCreditline(String creditline) {
        this.creditline = creditline;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCreditStatus() {
        return creditStatus;
    }

    public void setCreditStatus(int creditStatus) {
        this.creditStatus = creditStatus;
    }

    public int getCreditOpen() {
        return creditOpen;
    }

    public void setCreditOpen(int creditOpen) {
        this.creditOpen = creditOpen;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getRegurl() {
        return regurl;
    }

    public void setRegurl(String regurl) {
        this.regurl = regurl;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public int getPaypassValid() {
        return paypassValid;
    }

    public void setPaypassValid(int paypassValid) {
        this.paypassValid = paypassValid;
    }
}
