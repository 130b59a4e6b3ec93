/*
 * Event with a name, an int type and an optional payload. Each of the three constructors fills one
 * more field than the last.
 */
package fram.drm.byzr.com.douruimi.model.eventbus;

public class RefreshDataEventType {
    public RefreshDataEventType(String closeName){
        this.closeName = closeName;
    }
    public RefreshDataEventType(String closeName,int type){
        this.closeName = closeName;
        this.type=type;
    }
    public RefreshDataEventType(String closeName,int type,Object data){
        this.closeName = closeName;
        this.data=data;
        this.type=type;
    }

    /**
     * When a constructor omits them, data stays null and type stays 0.
     */
    public String closeName;
    public Object data;

    public int type = 0;
}
