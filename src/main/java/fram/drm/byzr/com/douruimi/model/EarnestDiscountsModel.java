package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;

/**
 * An earnest (deposit) discount activity. Travels in intent extras, hence Serializable.
 */
public class EarnestDiscountsModel implements Serializable {

    private int id;
    private String code;
    private String name;
    private String describ;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescrib() {
        return describ;
    }
}
