/*
 * Read-only record of one comment with its goods' name, price, guige and icon; commentTime is a
 * long that callers format, and price stays an unparsed string.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * One of the user's comments; commentTime is a millisecond timestamp.
 */
public class MyGoodsCommentBean {

    private long commentTime;
    private String commentContent;
    private String price;
    private String guige;
    private String goodsName;
    private String icon;

    public long getCommentTime() {
        return commentTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getPrice() {
        return price;
    }

    public String getGuige() {
        return guige;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getIcon() {
        return icon;
    }
}
