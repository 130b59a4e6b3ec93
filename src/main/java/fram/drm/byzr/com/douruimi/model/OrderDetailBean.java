package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * One order with receiver, invoice, payment and prices.
 */
public class OrderDetailBean {

    private List<GoodsBean> goods;
    private ReceiverBean receiver;
    private InvoiceBean invoice;
    private String payTypeName;
    private String payTime;
    private String orderNo;
    private String orderTime;
    /**
     * These prices are passed through as received. Nothing here checks that payPrice equals
     * totalPrice plus expressPrice minus the discount fields.
     */
    private String totalPrice;
    private String expressPrice;
    private String discountPrice;
    private String payPrice;
    private String expressDiscountPrice;
    private String beanDiscountPrice;
    private String couponPrice;
    /**
     * Kept apart from discountPrice, couponPrice and beanDiscountPrice, so each deduction can be
     * shown on its own line.
     */
    private String earnestDiscountTotalPrice;

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public InvoiceBean getInvoice() {
        return invoice;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public String getExpressDiscountPrice() {
        return expressDiscountPrice;
    }

    public String getBeanDiscountPrice() {
        return beanDiscountPrice;
    }

    public String getCouponPrice() {
        return couponPrice;
    }

    public String getEarnestDiscountTotalPrice() {
        return earnestDiscountTotalPrice;
    }

    /**
     * gift 1 marks a gift.
     */
    public static class GoodsBean {
        private int goodsId;
        private String goodsName;
        private String inglePrice;
        private String guige;
        private String icon;
        private int amount;
        /**
         * An int flag rather than a boolean. Any value other than 1, including 0 when the field is
         * absent, reads as not a gift.
         */
        private int gift;

        public int getGoodsId() {
            return goodsId;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getInglePrice() {
            return inglePrice;
        }

        public String getGuige() {
            return guige;
        }

        public String getIcon() {
            return icon;
        }

        public int getAmount() {
            return amount;
        }

        public int getGift() {
            return gift;
        }
    }

    /**
     * Has no id, unlike the receiver in OrderConfirmDetailBean.
     */
    public static class ReceiverBean {
        private String name;
        private String mobile;
        private String address;

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAddress() {
            return address;
        }
    }

    /**
     * type 0 means no invoice.
     */
    public static class InvoiceBean {
        /**
         * An int, so an invoice without a type reads as 0, which the class comment treats as no
         * invoice.
         */
        private int type;
        private String invoiceTypeName;
        private String invoiceName;
        private String invoiceContent;

        public int getType() {
            return type;
        }

        public String getInvoiceTypeName() {
            return invoiceTypeName;
        }

        public String getInvoiceName() {
            return invoiceName;
        }

        public String getInvoiceContent() {
            return invoiceContent;
        }
    }
}
