/*
 * Event object that carries one page number in a public field set by the constructor.
 */
package fram.drm.byzr.com.douruimi.model.eventbus;

public class MainPagerChangeEventType {
    public MainPagerChangeEventType(int pageNumber){
        this.pageNumber = pageNumber;
    }
    public int pageNumber;
}
