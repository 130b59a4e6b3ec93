/*
 * Immutable triple set once through the constructor; value is an untyped Object, so readers must
 * cast it to whatever type the creator stored.
 */
package fram.drm.byzr.com.douruimi.base;

/**
 * 底部选择弹窗等列表的一项：类型、值和显示的文字
 */
public class SelectItem {

    private int type;

    private Object value;

    private String label;

    public SelectItem(int type, Object value, String label) {
        this.type = type;
        this.value = value;
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
