/*
 * Holds one banner as three strings: a title, an image URL and a link URL. Setters store values as
 * given, and getters return null for any value never set.
 */
package fram.drm.byzr.com.douruimi.model;

public class BannerModel {


    private String mobileLinkUrl;
    private String title;
    private String mobileImgUrl;

    public String getMobileLinkUrl() {
        return mobileLinkUrl;
    }

    public void setMobileLinkUrl(String mobileLinkUrl) {
        this.mobileLinkUrl = mobileLinkUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMobileImgUrl() {
        return mobileImgUrl;
    }

    public void setMobileImgUrl(String mobileImgUrl) {
        this.mobileImgUrl = mobileImgUrl;
    }
}
