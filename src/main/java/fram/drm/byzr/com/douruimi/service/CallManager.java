/*
 * Lazily created singleton that starts file downloads. It gets a download API bound to the
 * callback from ServiceHolder and enqueues the call only when the application reports a network.
 * Otherwise it shows a short toast, and the callback is never invoked.
 */
package fram.drm.byzr.com.douruimi.service;

import okhttp3.ResponseBody;

import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.manager.ServiceHolder;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import retrofit2.Call;

public class CallManager {
    private static CallManager instance;

    /**
     * The instance is created on the first call, without locking.
     */
    public static CallManager getInstance() {
        if (instance == null){
            instance = new CallManager();
        }
        return instance;
    }
    private CallManager() {
    }

    public void download(DownloadCallback<ResponseBody> callback, int requestType, String downloadUrl) {
        enqueueCall(ServiceHolder.getDownloadApi(callback).downloadFile(downloadUrl), callback,requestType);
    }

    /**
     * Enqueueing is asynchronous, so results arrive later through the callback's methods rather
     * than as a return value.
     */
    private void enqueueCall(Call<ResponseBody> call, DownloadCallback<ResponseBody> callback,int requestType) {
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            call.enqueue(callback);
        } else {
            ToastUtil.showShortToast("请检查网络");
        }
    }

}
