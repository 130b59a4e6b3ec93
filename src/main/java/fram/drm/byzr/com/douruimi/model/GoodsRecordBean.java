/*
 * Two-level reply: the top level holds imgUrl and a DataBean that wraps the records list. A caller
 * joins imgUrl and goods_icon to get a full icon address; this class does not combine them. Each
 * RecordsBean is read-only except selected, which a list screen can toggle for multi-select.
 */
package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * Viewed goods: image base url and one page of records.
 */
public class GoodsRecordBean {

    private String imgUrl;
    private DataBean data;

    public String getImgUrl() {
        return imgUrl;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * goods_icon is relative to imgUrl; selected is the local tick.
         */
        public static class RecordsBean {
            /**
             * An int id, unlike the string ids of several other beans.
             */
            private int id;
            private String viewTime;
            private String guige;
            private String price;
            private String goodName;
            private String goods_icon;
            /**
             * Starts false.
             */
            private boolean selected;

            public int getId() {
                return id;
            }

            public String getViewTime() {
                return viewTime;
            }

            public String getGuige() {
                return guige;
            }

            public String getPrice() {
                return price;
            }

            public String getGoodName() {
                return goodName;
            }

            public String getGoods_icon() {
                return goods_icon;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }
        }
    }
}
