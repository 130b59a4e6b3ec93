/*
 * Declares a single callback, onFinished, with no arguments and no result.
 */
package fram.drm.byzr.com.douruimi.callback;

public interface OnFinishedListener
{
    void onFinished();
}
