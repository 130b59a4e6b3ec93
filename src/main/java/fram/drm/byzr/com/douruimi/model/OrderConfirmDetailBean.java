/*
 * Holds the reply for an order confirmation screen: the goods lines, the default receiver and the
 * delivery options. Most fields are read-only. The only mutable state is each goods line's
 * selectedDiscount and each discount's selected flag, which the client sets while the user picks
 * discounts. Nothing keeps these two in step, so a caller that changes one must update the other
 * itself.
 */
package fram.drm.byzr.com.douruimi.model;

import java.math.BigDecimal;
import java.util.List;

/**
 * Goods, default receiver and delivery types of an order being confirmed.
 */
public class OrderConfirmDetailBean {

    private List<GoodsListBean> goodsList;
    private ReceiverBean receiver;
    private List<ExpressTypeListBean> expressTypeList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public ReceiverBean getReceiver() {
        return receiver;
    }

    public List<ExpressTypeListBean> getExpressTypeList() {
        return expressTypeList;
    }

    /**
     * selectedDiscount is the discount chosen on the goods list screen.
     */
    public static class GoodsListBean {
        private String id;
        private String goodName;
        private String goodsNo;
        private String guige;
        private String icon;
        /**
         * A BigDecimal, unlike the String prices in the other beans, so it can go straight into
         * CommonUtils.formatMoney without parsing.
         */
        private BigDecimal price;
        private int amount;
        private List<DiscountsBean> discounts;
        /**
         * Stays null until setSelectedDiscount is called. It is the chosen discount whether or not
         * it is one of the elements of discounts.
         */
        private DiscountsBean selectedDiscount;

        public String getId() {
            return id;
        }

        public String getGoodName() {
            return goodName;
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

        public BigDecimal getPrice() {
            return price;
        }

        public int getAmount() {
            return amount;
        }

        public List<DiscountsBean> getDiscounts() {
            return discounts;
        }

        public DiscountsBean getSelectedDiscount() {
            return selectedDiscount;
        }

        /**
         * Only stores the reference. The discounts list and every DiscountsBean.selected flag are
         * left as they were.
         */
        public void setSelectedDiscount(DiscountsBean selectedDiscount) {
            this.selectedDiscount = selectedDiscount;
        }

        /**
         * type 1 gift, 2 cash-back coupon; selected is the local choice.
         */
        public static class DiscountsBean {
            private int id;
            private String name;
            private int type;
            /**
             * Defaults to false. setSelected does not check that only one discount of a line is
             * selected at a time.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getType() {
                return type;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }

    /**
     * Unlike OrderDetailBean.ReceiverBean, this receiver carries an id next to name, mobile and
     * address.
     */
    public static class ReceiverBean {
        private int id;
        private String name;
        private String mobile;
        private String address;

        public int getId() {
            return id;
        }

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
     * Each delivery option is an id paired with a display name.
     */
    public static class ExpressTypeListBean {
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
