/*
 * Wraps one page of push messages: page holds the total page count and that page's records. Only
 * RecordsBean is Serializable, so a single record can go into an intent but the enclosing page and
 * its list holder cannot. setIsRead lets the list mark a record read locally. isRead stays an int,
 * so 0, or an absent value, reads as unread.
 */
package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of push messages.
 */
public class PushMessageListBean {

    private PageBean page;

    public PageBean getPage() {
        return page;
    }

    public static class PageBean {
        /**
         * Total number of pages, usable to decide whether another page can be loaded after the
         * current one.
         */
        private int pages;
        private List<RecordsBean> records;

        public int getPages() {
            return pages;
        }

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * isRead 1 when read. Travels in intent extras, hence Serializable.
         */
        public static class RecordsBean implements Serializable {
            private int id;
            private String title;
            private String content;
            private String createTime;
            private int isRead;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getIsRead() {
                return isRead;
            }

            public void setIsRead(int isRead) {
                this.isRead = isRead;
            }
        }
    }
}
