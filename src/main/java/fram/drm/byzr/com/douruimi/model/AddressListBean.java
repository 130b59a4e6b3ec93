/*
 * Carries one address record whose fields keep Java defaults (null, or 0 for isDefault) unless
 * filled from outside this class.
 */
package fram.drm.byzr.com.douruimi.model;

import java.io.Serializable;

/**
 * A saved receiving address. Travels in intent extras, hence Serializable; isDefault 1 marks the
 * default address.
 */
public class AddressListBean implements Serializable {

    private String id;
    private String name;
    private String phone;
    private String address;
    private String fullArea;
    private String detailArea;
    private String areaId;
    /**
     * Kept as an int flag rather than a boolean, so callers compare it with a number.
     */
    private int isDefault;

    public String getId() {
        return id;
    }

    /**
     * The only mutator here; every other field can only be read.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getFullArea() {
        return fullArea;
    }

    public String getDetailArea() {
        return detailArea;
    }

    public String getAreaId() {
        return areaId;
    }

    public int getIsDefault() {
        return isDefault;
    }
}
