/*
 * Carries the prepay fields returned for a WeChat payment, all as read-only Strings. sign is
 * computed over the other values, so they must reach the pay request unchanged or the signature
 * check fails.
 */
package fram.drm.byzr.com.douruimi.model;

/**
 * Prepay data for a WeChat payment request.
 */
public class WeChatPayBean {

    private String appId;
    private String partnerId;
    private String prepayId;
    private String sign;
    private String timeStamp;
    private String nonceStr;
    private String packageValue;

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getSign() {
        return sign;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getPackageValue() {
        return packageValue;
    }
}
