/*
 * Event object that carries a single name string, set by the constructor and read through the
 * public field.
 */
package fram.drm.byzr.com.douruimi.model.eventbus;

public class CloseEventType {
    public CloseEventType(String closeName){
        this.closeName = closeName;
    }
    public String closeName;
}
