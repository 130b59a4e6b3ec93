/*
 * Holds invoice data as an ITIN string and a company name, with constants NO_INVOICE "0", PERSON
 * "1" and COMPANY "2". These codes are strings, so compare them with equals, not ==.
 */
package fram.drm.byzr.com.douruimi.model;

public class OrderConfirmInvoiceBean {

    public final static String NO_INVOICE = "0";

    public final static String PERSON = "1";

    public final static String COMPANY = "2";

    private String ITIN;

    private String companyName;

    public String getITIN() {
        return ITIN;
    }

    public void setITIN(String ITIN) {
        this.ITIN = ITIN;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }
}
