/*
 * Builds the HTTP stack for the app's API. The constructor assembles one OkHttp client with
 * CacheInterceptor, full body logging, a TLS socket factory backed by the platform's default
 * certificate store and standard hostname checks. It then creates the ApiService proxy once and
 * keeps it for getApiService. createDownloadApi instead builds a fresh client on each call,
 * without logging or the cache interceptor, and wraps every response body so the given callback
 * receives byte counts as the body is read. Both use the same base URL, read from UrlConfigHolder
 * when the instance is constructed.
 */
package fram.drm.byzr.com.douruimi.service;

import android.annotation.SuppressLint;

import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;
import okhttp3.logging.HttpLoggingInterceptor;

import fram.drm.byzr.com.douruimi.UrlConfigHolder;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * The URL is the configured base followed by the API path. Retrofit rejects a base URL whose
     * path does not end in "/", so the joined value has to end with it.
     */
    private final String baseUrl = UrlConfigHolder.urlConfig.getBaseUrl() + UrlConfigHolder.urlConfig.getApiPath();
    private Retrofit.Builder retrofitBuilder;
    private ApiService apiService;

    public ApiClient() {
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();

        // Because it is added as a network interceptor, CacheInterceptor runs only for requests
        // that actually go to the network. The logging interceptor is an application interceptor,
        // so it sees each call once.
        CacheInterceptor cacheInterceptor=new CacheInterceptor();


        // BODY logs the headers and full bodies of every request and response.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(httpLoggingInterceptor)
                .sslSocketFactory(createSslSocketFactory(), new SystemTrustManager())
                .hostnameVerifier(new SystemHostnameVerifier())
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS )
                .build();
        // The RxJava 2 adapter lets ApiService methods return Rx types instead of Call.
        retrofitBuilder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client);

        Retrofit retrofit = retrofitBuilder.build();
        // The proxy is created once per ApiClient, and getApiService returns that same instance
        // every time.
        apiService = retrofit.create(ApiService.class);
    }

    public ApiService getApiService() {
        return apiService;
    }

    /**
     * Each call builds a new client and Retrofit instance bound to this one callback. All three
     * timeouts are 90 seconds, longer than the API client's 60/30/60.
     */
    public <T> FileDownloadApi createDownloadApi(DownloadCallback<T> callback) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .sslSocketFactory(createSslSocketFactory(), new SystemTrustManager())
                .hostnameVerifier(new SystemHostnameVerifier())
                .connectTimeout(90, TimeUnit.SECONDS)
                .readTimeout(90, TimeUnit.SECONDS)
                .writeTimeout(90, TimeUnit.SECONDS);
        // The interceptor proceeds with the request first and then swaps in a
        // ProgressResponseBody. Progress is reported only while the caller reads the body, not
        // when the headers arrive.
        httpClient.addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .body(new ProgressResponseBody<>(response.body(), callback))
                    .build();
        });
        return new retrofit2.Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(httpClient.build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(FileDownloadApi.class);
    }
    /**
     * Builds a TLS context with SystemTrustManager and no key managers, so no client certificate
     * is offered. If setup throws, the stack trace is printed and null is returned.
     */
    @SuppressLint("TrulyRandom")
    private static SSLSocketFactory createSslSocketFactory() {
        SSLSocketFactory ssfFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{new SystemTrustManager()},
                    new SecureRandom());

            ssfFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ssfFactory;
    }

    /** Checks each chain against the system's trusted certificates. */
    private static class SystemTrustManager implements X509TrustManager {
        /**
         * Looked up once per instance. Every check below is delegated to it.
         */
        private final X509TrustManager system = systemTrustManager();

        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkClientTrusted(chain, authType);
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            system.checkServerTrusted(chain, authType);
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }

        /**
         * Initialising the factory with a null KeyStore loads the platform's default CA store, and
         * its first trust manager is cast to X509TrustManager. Any failure is rethrown as
         * IllegalStateException, which aborts construction of the enclosing object.
         */
        private static X509TrustManager systemTrustManager() {
            try {
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init((KeyStore) null);
                return (X509TrustManager) factory.getTrustManagers()[0];
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Checks that the certificate names the host asked for. */
    private static class SystemHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            // Uses OkHttp's own verifier, which matches the requested host against the names in
            // the server certificate.
            return OkHostnameVerifier.INSTANCE.verify(hostname, session);
        }
    }
}
