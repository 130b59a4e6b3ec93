/*
 * Fetches the URL passed on each call, absolute or base-relative, streaming the body unbuffered so
 * the caller reads and closes it.
 */
package fram.drm.byzr.com.douruimi.service;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @Streaming//大文件时要加不然会OOM
    @GET
    Call<ResponseBody> downloadFile(@Url String fileUrl);
    //@Url表示允许传入动态的Url，如果没用@Url，则表示下载地址在Baseurl内
}
