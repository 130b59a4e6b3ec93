/*
 * Read-only holder for one news entry with title, note, image, link and read count. It has no
 * setters or constructor, so only reflection-based deserialization can fill its private fields.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * A news item and the page it links to.
 */
public class NewsModel {

    private String title;
    private String note;
    private String newsImage;
    private String url;
    /**
     * An int, so an entry without a count reads as 0 rather than null.
     */
    private int readingCount;

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public String getNewsImage() {
        return newsImage;
    }

    public String getUrl() {
        return url;
    }

    public int getReadingCount() {
        return readingCount;
    }
}
