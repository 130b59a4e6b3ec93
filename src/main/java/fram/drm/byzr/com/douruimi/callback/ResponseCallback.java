/*
 * Three callbacks for a request: handleResponse takes the raw string, onResponse takes an object,
 * and onHostGone takes nothing.
 */
package fram.drm.byzr.com.douruimi.callback;

public interface ResponseCallback
{
    Object handleResponse(String result, int requestCode);

    void onHostGone();

    void onResponse(Object result, int requestCode);
}
