package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;

/**
 * A branch company to register under. Returned to the register screen as an intent extra.
 */
public class ChoiceFilialeModel implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
