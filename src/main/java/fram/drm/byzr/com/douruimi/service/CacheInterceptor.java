/*
 * Sets the auth header and cache directives on each request, and rewrites the response's
 * Cache-Control. Both choices depend on network availability, which is checked once before
 * proceeding and again afterwards. When offline, the request gets FORCE_CACHE and the
 * Authorization header. When online, it gets FORCE_NETWORK, and the header only if the token is
 * non-empty.
 */
package fram.drm.byzr.com.douruimi.service;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.manager.UserSession;
import fram.drm.byzr.com.douruimi.util.NetworkUtil;
import fram.drm.byzr.com.douruimi.util.LogUtil;

import java.io.IOException;

public class CacheInterceptor implements Interceptor {

    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request  request;
        Request.Builder builder = chain.request().newBuilder();
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            request = builder
                        .header("Authorization", UserSession.getInstance().getToken())
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            LogUtil.logError("no net work!");
        } else {
            builder.cacheControl(CacheControl.FORCE_NETWORK);
            // With an empty token, the request goes out with no Authorization header at all.
            if (TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                request =  builder.build();
            } else {
                request = builder.header("Authorization", UserSession.getInstance().getToken()).build();
            }
        }
        Response response = chain.proceed(request);
        // Availability is checked again here, so a connection that drops during the call selects
        // the offline branch.
        if (NetworkUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            String cacheControl = request.cacheControl().toString();
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        } else {
            return response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + 2419200)
                    .removeHeader("Pragma")
                    .build();
        }
    }
}
