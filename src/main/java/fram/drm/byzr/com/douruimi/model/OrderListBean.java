/*
 * Models one order row and its goods for the order lists. Three setters on the goods lines
 * (setComment, setRefund and setSelected) and setState on the order let the list update a row in
 * place after an action. Both classes are Serializable, so a whole order with its goods can be put
 * into an intent extra and read back as a copy.
 */
package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;
import java.util.List;

/**
 * An order in the order lists. state 9 booked, 0 to pay, 1 to send, 2 to receive, 3 done; the order
 * list sets 4 after a cancel. Travels in intent extras, hence Serializable.
 */
public class OrderListBean implements Serializable {

    private String orderId;
    private String orderNo;
    private String realpayPrice;
    private String expressPrice;
    private String totalPrice;
    private String discountPrice;
    /**
     * 4 has no text in CommonUtils.getOrderStatusText, which returns an empty string for it, as it
     * does for any value other than 9 and 0 to 3.
     */
    private int state;
    /**
     * GoodsBean must be Serializable too. Serializing the order also writes each element of this
     * list, and a non-serializable element would throw NotSerializableException.
     */
    private List<GoodsBean> goods;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getRealpayPrice() {
        return realpayPrice;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    /**
     * comment 1 when evaluated, refund 1 when refunded, gift 1 for a gift; selected is the local
     * tick.
     */
    public static class GoodsBean implements Serializable {
        private String goodsId;
        private String orderGoodsId;
        private String goodsName;
        private String goodsNo;
        private String guige;
        private String icon;
        private String inglePrice;
        private String totalPrice;
        private int amount;
        private int comment;
        private int refund;
        private int gift;
        /**
         * Local state, but it is a non-transient field, so a tick is serialized with the bean and
         * survives passing the order through an intent.
         */
        private boolean selected;

        public String getGoodsId() {
            return goodsId;
        }

        public String getOrderGoodsId() {
            return orderGoodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsNo() {
            return goodsNo;
        }

        public String getGuige() {
            return guige;
        }

        public String getIcon() {
            return icon;
        }

        public String getInglePrice() {
            return inglePrice;
        }

        public String getTotalPrice() {
            return totalPrice;
        }

        public int getAmount() {
            return amount;
        }

        public int getComment() {
            return comment;
        }

        /**
         * Changes only the local flag. Nothing here sends the new value anywhere.
         */
        public void setComment(int comment) {
            this.comment = comment;
        }

        public int getRefund() {
            return refund;
        }

        public void setRefund(int refund) {
            this.refund = refund;
        }

        public int getGift() {
            return gift;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
