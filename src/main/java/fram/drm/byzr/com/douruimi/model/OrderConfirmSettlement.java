/*
 * Carries the price breakdown for order confirmation as strings, plus an optional
 * EarnestDetailBean with goods and earnest details. Amounts are display text and are not parsed or
 * checked. The class does no arithmetic, so payPrice is whatever the source supplied. In the
 * sample, 100.00 goods plus 5.00 express, minus 13.00 discount and 0.00 beans, equals the listed
 * payPrice 92.00.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;

public class OrderConfirmSettlement {

    /**
     * Two int codes, TYPE_DISCOUNT_GOODS 1 and TYPE_DISCOUNT_CASH 2; EarnestDetailBean.type starts
     * at 0, so an unset type equals neither.
     */
    public final static int TYPE_DISCOUNT_GOODS = 1;
    public final static int TYPE_DISCOUNT_CASH = 2;

    /**
     * goodsTotalPrice : 100.00
     * expressPrice : 5.00
     * normalBeanPrice : 0.00/可用0.00个普通豆
     * discountPrice : 13.00   /可用0.00个抵扣券
     * payPrice : 92.00
     * "normalBeanValue": "198.50",
     "normalBeanPrice": "0.99",
     */


    private String goodsTotalPrice;
    /**
     * These values are text like goodsTotalPrice; the sample normalBeanPrice carries a note after
     * a slash, so the string may hold more than a number.
     */
    private String expressPrice;
    private String normalBeanPrice;
    private String discountPrice;

    /**
     * normalBeanValue is declared after its accessors; Java allows fields anywhere in the class
     * body, so this order has no effect.
     */
    public String getNormalBeanValue() {
        return normalBeanValue;
    }

    public void setNormalBeanValue(String normalBeanValue) {
        this.normalBeanValue = normalBeanValue;
    }

    private String normalBeanValue;
    private String payPrice;
    /**
     * Null unless set; callers reading earnest data must check it first.
     */
    private EarnestDetailBean earnestDetail;

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getNormalBeanPrice() {
        return normalBeanPrice;
    }

    public void setNormalBeanPrice(String normalBeanPrice) {
        this.normalBeanPrice = normalBeanPrice;
    }

    public String getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(String expressPrice) {
        this.expressPrice = expressPrice;
    }

    public String getGoodsTotalPrice() {
        return goodsTotalPrice;
    }

    public void setGoodsTotalPrice(String goodsTotalPrice) {
        this.goodsTotalPrice = goodsTotalPrice;
    }

    public EarnestDetailBean getEarnestDetail() {
        return earnestDetail;
    }

    public void setEarnestDetail(EarnestDetailBean earnestDetail) {
        this.earnestDetail = earnestDetail;
    }

    /**
     * Earnest and gift details for one goods item: names and counts as strings, three earnest
     * prices as BigDecimal, and an int type. The sample shows givePrice as the full-gift price and
     * earnestUsePrice as the earnest amount.
     */
    public static class EarnestDetailBean {
        /**
         * fullName : 约惠
         * givePrice : 0.66 （满赠的价格）
         * earnestUsePrice : 562.50（定金的价格）
         */


        private String fullName;
        private String givePrice;
        private String earnestUsePrice;

        private String guige;
        private String goodsName;
        private String amount;
        private String goodsId;
        /**
         * BigDecimal keeps these prices exact; equals also compares scale, so 1.0 and 1.00 differ
         * unless compared with compareTo.
         */
        private BigDecimal earnestSGPrice;
        private BigDecimal earnestSRPrice;
        private BigDecimal earnestSOPrice;

        public BigDecimal getEarnestSOPrice() {
            return earnestSOPrice;
        }

        public void setEarnestSOPrice(BigDecimal earnestSOPrice) {
            this.earnestSOPrice = earnestSOPrice;
        }

        public BigDecimal getEarnestSRPrice() {
            return earnestSRPrice;
        }

        public void setEarnestSRPrice(BigDecimal earnestSRPrice) {
            this.earnestSRPrice = earnestSRPrice;
        }

        public BigDecimal getEarnestSGPrice() {
            return earnestSGPrice;
        }

        public void setEarnestSGPrice(BigDecimal earnestSGPrice) {
            this.earnestSGPrice = earnestSGPrice;
        }

        private String goodsNo;

        public String getGoodsNo() {
            return goodsNo;
        }

        public void setGoodsNo(String goodsNo) {
            this.goodsNo = goodsNo;
        }

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getGuige() {
            return guige;
        }

        public void setGuige(String guige) {
            this.guige = guige;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        /**
         * The explicit 0 initializer matches the int default; an unset type reads 0, not null.
         */
        private int type = 0;

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public String getGivePrice() {
            return givePrice;
        }

        public void setGivePrice(String givePrice) {
            this.givePrice = givePrice;
        }

        public String getEarnestUsePrice() {
            return earnestUsePrice;
        }

        public void setEarnestUsePrice(String earnestUsePrice) {
            this.earnestUsePrice = earnestUsePrice;
        }


        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
