package fram.drm.byzr.com.douruimi.model;

/**
 * Goods lines sent for settlement.
 */
public class GoodsListDataJsonBean {


    /**
     * discountGoodsId is -1 when no discount is chosen.
     */
    public static class DataBean {
        private String id;
        private int amount;
        private int discountGoodsId;

        public void setId(String id) {
            this.id = id;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setDiscountGoodsId(int discountGoodsId) {
            this.discountGoodsId = discountGoodsId;
        }
    }
}
