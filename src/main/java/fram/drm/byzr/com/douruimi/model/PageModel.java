package fram.drm.byzr.com.douruimi.model;

import java.util.List;

/**
 * One page of a list reply: the records of the requested page and the total page count.
 */
public class PageModel<T> {

    private List<T> records;
    private int pages;

    public List<T> getRecords() {
        return records;
    }

    public int getPages() {
        return pages;
    }
}
