/*
 * Holds the cart as one list of goods lines. Each line is mutable in amount and selection, so the
 * cart screen can change them locally before anything is sent. A line with shelves 0 is off the
 * shelf but still in the list, so code that totals or settles selected lines must check it itself.
 * For settlement, ShoppingCartDataBean takes only the id and amount of a line.
 */
package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * The cart.
 */
public class ShoppingCartGoodsList {

    private List<GoodsListBean> goodsList;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    /**
     * id is the goods id; shelves 0 means off the shelf; selected is the local tick.
     */
    public static class GoodsListBean {
        private int id;
        private String goodName;
        private String goodsNo;
        private String guige;
        /**
         * A String, so totalling selected lines means parsing it and multiplying by amount, e.g.
         * "12.50" times 3 gives 37.5.
         */
        private String price;
        private String icon;
        private int amount;
        private int shelves;
        private boolean selected;

        public int getId() {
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

        public String getPrice() {
            return price;
        }

        public String getIcon() {
            return icon;
        }

        public int getAmount() {
            return amount;
        }

        /**
         * Stores any int without a bound check, so zero or a negative amount is accepted here.
         */
        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getShelves() {
            return shelves;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
