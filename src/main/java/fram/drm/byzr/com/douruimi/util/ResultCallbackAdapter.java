/*
 * Adapts a Retrofit callback to the app's ResponseCallback, passing every outcome as a JSON string
 * along with the request code given at construction. A readable reply whose code is 0 goes to
 * handleResponse, and any other code goes to onResponse. A missing body, an unparsable body or a
 * network failure becomes a built JSON with code -1 sent to onResponse. Replies for an activity or
 * fragment that is finishing or destroyed go only to onHostGone.
 */
package fram.drm.byzr.com.douruimi.util;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.ResponseBody;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;
import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.manager.UserSession;

import java.io.IOException;
import java.net.SocketTimeoutException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ResultCallbackAdapter implements Callback<ResponseBody> {

    private int requestCode = 0;
    private ResponseCallback callback;

    public ResultCallbackAdapter(ResponseCallback callback, int requestCode) {
        this.callback = callback;
        this.requestCode = requestCode;
    }

    @Override
    public void onResponse(@NonNull Call<ResponseBody> call, @NonNull Response<ResponseBody> response) {
        try {
            // A missing body is reported before the host checks, so it reaches onResponse even
            // when the screen is gone.
            if (response.body() == null) {
                callback.onResponse("{\"code\":\"-1\",\"msg\":\"服务器繁忙，请稍后再试\"}", requestCode);
                return;
            }

            // If the owning activity is finishing or destroyed, only onHostGone is called, so no
            // screen code runs on it.
            if (callback instanceof BaseActivity && (((BaseActivity) callback).isFinishing() || ((BaseActivity) callback).isDestroyed())) {
                callback.onHostGone();
                return;
            }

            // A fragment whose activity field is null also counts as gone.
            if (callback instanceof BaseFragment
                    && (((BaseFragment) callback).activity == null
                    || ((BaseFragment) callback).activity.isDestroyed()
                    || ((BaseFragment) callback).activity.isFinishing())
                    ) {
                callback.onHostGone();
                return;
            }

            // The body can be read only once, so the same text is parsed for the code and then
            // passed on whole.
            // A body that isn't JSON, or is empty, is reported as a parse failure.
            String data = response.body().string();
            HttpResult result;
            try {
                // Parsed only into the untyped HttpResult to read the code; the callback parses
                // its own typed data from the raw text.
                result = new Gson().fromJson(data, HttpResult.class);
            } catch (JsonParseException e) {
                throw new IOException(e);
            }
            // Gson returns null for an empty string, which would otherwise fail at getCode below.
            if (result == null) {
                throw new IOException("empty body");
            }
            int code = result.getCode();
            if (code == 0) {
                callback.handleResponse(data, requestCode);
            } else {
                callback.onResponse(data, requestCode);
            }

            // these codes end the local session
            if (code == 11) {
                UserSession.getInstance().logout();
            }
            if (code == 37) {
                UserSession.getInstance().logout();
            }

        } catch (IOException e) {
            e.printStackTrace();
            callback.onResponse("{\"code\":\"-1\",\"msg\":\"数据解析异常\"}", requestCode);
        }
    }

    @Override
    public void onFailure(@NonNull Call<ResponseBody> call, @NonNull Throwable t) {
        Log.e("tag", "Throwable : " + t.getMessage());

        // Timeouts get a fixed message instead of the exception text.
        if (t instanceof SocketTimeoutException) {
            callback.onResponse("{\"code\":\"-1\",\"msg\":\"获取失败，请稍后再试...\"}", requestCode);
            return;
        }
        // Backslashes are escaped before quotes so the escapes added for quotes are not doubled,
        // e.g. bad "x" becomes bad \"x\". A null message becomes the text null.
        String message = String.valueOf(t.getMessage()).replace("\\", "\\\\").replace("\"", "\\\"");
        callback.onResponse("{\"code\":\"-1\",\"msg\":\"" + message + "\"}", requestCode);
    }
}
