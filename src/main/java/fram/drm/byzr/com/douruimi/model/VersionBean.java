package fram.drm.byzr.com.douruimi.model;

/**
 * The latest app version; force 1 makes the update mandatory.
 */
public class VersionBean {

    private int code;
    private int force;
    private String downloadUrl;

    public int getCode() {
        return code;
    }

    public int getForce() {
        return force;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
