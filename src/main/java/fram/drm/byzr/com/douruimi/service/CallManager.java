package fram.drm.byzr.com.douruimi.service;

import okhttp3.ResponseBody;

import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.manager.ServiceHolder;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import retrofit2.Call;

public class CallManager {
    private static CallManager instance;

    public static CallManager getInstance() {
        if (instance == null){
            instance = new CallManager();
        }
        return instance;
    }
    private CallManager() {
    }

    public void request(ServiceRequest<ResponseBody> serviceRequest, int requestType, String downloadUrl) {
        enqueueCall(ServiceHolder.getDownloadApi(serviceRequest).downloadFile(downloadUrl), serviceRequest,requestType);
    }

    private void enqueueCall(Call<ResponseBody> call, ServiceRequest<ResponseBody> serviceRequest,int requestType) {
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            call.enqueue(serviceRequest);
        } else {
            ToastUtil.showShortToast("请检查网络");
        }
    }

}
