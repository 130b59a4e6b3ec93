/*
 * Two-level reply: per-goods counts of all, good, normal and bad comments with a praiseRate
 * string, and a CommentListBean holding one page of RecordsBean plus the total page count. Every
 * field is read-only.
 */
package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * Comment counts of a goods item and one page of its comments.
 */
public class GoodsCommentListBean {

    /**
     * The four counts are separate ints; nothing here checks that good, normal and bad add up to
     * all.
     */
    private int all;
    private int good;
    private int normal;
    private int bad;
    private String praiseRate;
    private CommentListBean commentList;

    public int getAll() {
        return all;
    }

    public int getGood() {
        return good;
    }

    public int getNormal() {
        return normal;
    }

    public int getBad() {
        return bad;
    }

    public String getPraiseRate() {
        return praiseRate;
    }

    public CommentListBean getCommentList() {
        return commentList;
    }

    public static class CommentListBean {
        private List<RecordsBean> records;
        /**
         * Total page count, which tells a caller whether more pages exist.
         */
        private int pages;

        public List<RecordsBean> getRecords() {
            return records;
        }

        public int getPages() {
            return pages;
        }

        /**
         * time is a millisecond timestamp; score runs from 1 to 5.
         */
        public static class RecordsBean {
            /**
             * Stored as a string, so a caller that needs a number must parse it.
             */
            private String time;
            private String clientId;
            private String content;
            private String icon;
            /**
             * A plain int; the class does not clamp it to any range.
             */
            private int score;

            public String getTime() {
                return time;
            }

            public String getClientId() {
                return clientId;
            }

            public String getContent() {
                return content;
            }

            public String getIcon() {
                return icon;
            }

            public int getScore() {
                return score;
            }
        }
    }
}
