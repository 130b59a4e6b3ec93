package fram.drm.byzr.com.douruimi.config;

/**
 * Supplies the two parts of the api base address, the scheme and the host, and the base address
 * and api path joined from them.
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

    /**
     * 请求基础地址：设置了系统属性 douruimi.baseUrl 时用它，否则为 scheme + host
     */
    default String getBaseUrl() {
        String baseUrl = System.getProperty("douruimi.baseUrl");
        return baseUrl != null ? baseUrl : getScheme() + getHost();
    }

    /**
     * 基础地址之后的接口路径
     */
    default String getApiPath() {
        return "";
    }
}
