/*
 * Holds two option lists, batch and repayment, whose nested beans have the same shape: an id and a
 * name plus a local selected flag. Nothing here enforces a single choice, so a screen that ticks
 * one option must clear the others itself. Both lists are null until filled.
 */
package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * The installment choices: numbers of periods (batch) and repayment types.
 */
public class CreditPayTypeBean {

    private List<BatchBean> batch;
    private List<RepaymentBean> repayment;

    public List<BatchBean> getBatch() {
        return batch;
    }

    public List<RepaymentBean> getRepayment() {
        return repayment;
    }

    public static class BatchBean {
        private String id;
        private String name;
        /**
         * Starts false; it is the only field of an option that can change.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public static class RepaymentBean {
        private String id;
        private String name;
        /**
         * Starts false and, as in BatchBean, is the only mutable field.
         */
        private boolean selected;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
