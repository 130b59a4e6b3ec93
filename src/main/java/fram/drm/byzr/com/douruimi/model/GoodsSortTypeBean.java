package fram.drm.byzr.com.douruimi.model;

/**
 * A goods category; type is the local selection mark (1 selected).
 */
public class GoodsSortTypeBean {

    private int id;
    private String name;
    private int type;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
