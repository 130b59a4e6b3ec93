/*
 * Lazily creates one ApiClient and hands out its API service and download APIs. Both getters check
 * for and create the client under the same lock, so concurrent first calls share a single client.
 */
package fram.drm.byzr.com.douruimi.manager;

import fram.drm.byzr.com.douruimi.service.ApiClient;
import fram.drm.byzr.com.douruimi.service.ApiService;
import fram.drm.byzr.com.douruimi.service.FileDownloadApi;
import fram.drm.byzr.com.douruimi.service.DownloadCallback;

public class ServiceHolder {
    private static ApiClient apiClient;
    /**
     * Private lock object, so no outside code can synchronize on it and block these getters.
     */
    private static final Object lock = new Object();

    public static ApiService getApiService() {
        synchronized (lock) {
            if (null == apiClient) {
                apiClient = new ApiClient();
            }
            return apiClient.getApiService();
        }
    }

    /**
     * Uses the same shared client as getApiService, creating it here if this is the first call.
     */
    public static <T> FileDownloadApi getDownloadApi(final DownloadCallback<T> callback) {
        synchronized (lock) {
            if (null == apiClient) {
                apiClient = new ApiClient();
            }
            return apiClient.createDownloadApi(callback);
        }
    }
}
