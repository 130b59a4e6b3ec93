/*
 * Read-only set of four strings shown for offline payment; nothing here validates or formats the
 * account or phone number, and each stays null until filled.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * Bank account for offline payment, with the service hotline.
 */
public class ChargeOutLineBean {

    private String bankAccount;
    private String bankFullName;
    private String companyFullName;
    private String phoneNumber;

    public String getBankAccount() {
        return bankAccount;
    }

    public String getBankFullName() {
        return bankFullName;
    }

    public String getCompanyFullName() {
        return companyFullName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
