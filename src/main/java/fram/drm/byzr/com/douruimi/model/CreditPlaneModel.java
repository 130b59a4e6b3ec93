/*
 * Read-only plan period in which stage, time, amount and interest are all strings, so any
 * arithmetic or date handling happens in the caller.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * One period of a repayment plan.
 */
public class CreditPlaneModel {

    private String stage;
    private String time;
    private String amount;
    private String interest;

    public String getStage() {
        return stage;
    }

    public String getTime() {
        return time;
    }

    public String getAmount() {
        return amount;
    }

    public String getInterest() {
        return interest;
    }
}
