/*
 * Loads native JniLib when the class initializes; getString is implemented natively.
 */
package fram.drm.byzr.com.douruimi.jniutil;

public class JniUtils {
    static {
        System.loadLibrary("JniLib");
    }

    public native String getString();
}
