/*
 * Event value that pairs a string tag with an int position. Both are set by the constructor and
 * can be replaced through setters.
 */
package fram.drm.byzr.com.douruimi.model.eventbus;

public class DeleteImageEventBusType {

    private String deleteActivity;
    private int deletePosition;

    public DeleteImageEventBusType(String deleteActivity, int deletePosition) {
        this.deleteActivity = deleteActivity;
        this.deletePosition = deletePosition;
    }

    /**
     * The accessors for the tag use a lower-case "d" (getdeleteActivity and setdeleteActivity),
     * and callers must spell them that way.
     */
    public String getdeleteActivity() {
        return deleteActivity;
    }

    public void setdeleteActivity(String deleteActivity) {
        this.deleteActivity = deleteActivity;
    }

    public int getDeletePosition() {
        return deletePosition;
    }

    public void setDeletePosition(int deletePosition) {
        this.deletePosition = deletePosition;
    }
}
