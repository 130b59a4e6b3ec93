/*
 * Holds one sale detail row as seven strings covering order number, times, gold amounts and
 * ibeannum, and builds an instance from JSON with Gson. Times and amounts stay as text exactly as
 * in the JSON, such as 47.50; keys missing from the JSON leave null fields.
 */
package fram.drm.byzr.com.douruimi.model;

import com.google.gson.Gson;

public class SaleDetailListBean {

    /**
     * orderNo : 17411313301850CD01
     * creatTime : 2017-04-11
     * goldNum : 47.50
     * blGoldNum : 95.00
     * time : 2017-04-11 13:30:19
     * ibeannum : 0.00
     * nowTime : 2017-04-12 11:50:17
     */

    private String orderNo;
    private String creatTime;
    private String goldNum;
    private String blGoldNum;
    private String time;
    private String ibeannum;
    private String nowTime;

    /**
     * Uses Gson's field-name mapping, so each JSON key must match a field name exactly; a null or
     * empty string returns null, and malformed JSON throws JsonSyntaxException.
     */
    public static SaleDetailListBean objectFromData(String str) {

        return new Gson().fromJson(str, SaleDetailListBean.class);
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(String goldNum) {
        this.goldNum = goldNum;
    }

    public String getBlGoldNum() {
        return blGoldNum;
    }

    public void setBlGoldNum(String blGoldNum) {
        this.blGoldNum = blGoldNum;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getIbeannum() {
        return ibeannum;
    }

    public void setIbeannum(String ibeannum) {
        this.ibeannum = ibeannum;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }
}
