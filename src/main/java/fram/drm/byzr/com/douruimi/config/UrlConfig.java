package fram.drm.byzr.com.douruimi.config;

/**
 * Supplies the two parts of the api base address: the scheme and the host.
 */
public interface UrlConfig {
    /**
     * 获取请求地址
     */
    String getHost();


    /**
     * 获得请求scheme
     */
    String getScheme();
}
