/*
 * Forwards each response to onSuccess whatever its HTTP status, so a 404 or 500 also arrives
 * there. Subclasses must check response.isSuccessful themselves.
 */
package fram.drm.byzr.com.douruimi.service;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 带下载进度的请求回调：收到响应交给 onSuccess，ProgressResponseBody 读取响应体时回调 onProgress，
 * 请求失败走 Callback 的 onFailure。
 */
public abstract class DownloadCallback<T> implements Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        onSuccess(call, response);
    }

    public abstract void onSuccess(Call<T> call, Response<T> response);

    public abstract void onProgress(long total, long read);
}
