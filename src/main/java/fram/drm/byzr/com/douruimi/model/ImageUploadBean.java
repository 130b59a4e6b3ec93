package fram.drm.byzr.com.douruimi.model;

/**
 * An uploaded image: its address on the server.
 */
public class ImageUploadBean {

    private String src;

    public String getSrc() {
        return src;
    }
}
