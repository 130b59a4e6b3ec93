/*
 * Adds two BigDecimal values exactly; a null argument throws NullPointerException.
 */
package fram.drm.byzr.com.douruimi.util;

import java.math.BigDecimal;

public class BigDecimalUtil {
    public static BigDecimal add(BigDecimal b1, BigDecimal b2) {
        return b1.add(b2);
    }
}
