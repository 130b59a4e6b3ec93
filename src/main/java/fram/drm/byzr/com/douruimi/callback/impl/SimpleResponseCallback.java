/*
 * Turns a JSON response string into an HttpResult for display, and keeps the request code given to
 * its constructor.
 */
package fram.drm.byzr.com.douruimi.callback.impl;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

/**
 * Base for callbacks that only implement handleResponse. onResponse toasts the server's msg, and
 * onHostGone does nothing.
 */
public abstract class SimpleResponseCallback implements ResponseCallback
{
    private int requestCode;

    public SimpleResponseCallback(int code)
    {
        requestCode = code;
    }

    @Override
    public void onResponse(Object response, int requestCode)
    {
        // The response must be a String; any other object makes this cast throw
        // ClassCastException.
        String json = (String)response;
        Gson gson = new Gson();
        // The raw HttpResult type is enough because only msg is read; the data part is left in
        // Gson's generic form.
        HttpResult<Object> result = gson.fromJson(json, new TypeToken<HttpResult>(){}.getType());
        ToastUtil.showShortToast(result.getMsg());
    }

    @Override
    public void onHostGone()
    {

    }
}
