/*
 * Describes one refund entry: order and refund numbers, goods data, amounts as text, an int
 * returnState, remarks and the apply time. objectFromData parses a JSON string into an instance
 * with Gson, which fills fields by name and leaves any field absent from the JSON at its initial
 * value. The class is Serializable, so its String and int fields can be written with Java
 * serialization.
 */
package fram.drm.byzr.com.douruimi.model;

import com.google.gson.Gson;

import java.io.Serializable;

public class RefundOrderListBean implements Serializable {

    private String orderNo;
    private String refundNo;
    private String goodsId;
    /**
     * Amounts are text, so sums or comparisons need parsing first.
     */
    private String refundTotal;
    private String id;
    private String pic;//	string	图片地址

    private String goodsName;

    public String getTotalPayPrice() {
        return totalPayPrice;
    }

    public void setTotalPayPrice(String totalPayPrice) {
        this.totalPayPrice = totalPayPrice;
    }

    private String totalPayPrice;
    /**
     * This is an int, so a missing returnState reads 0 after parsing.
     */
    private int returnState;
    public String getAdminRemark() {
        return adminRemark;
    }

    public void setAdminRemark(String adminRemark) {
        this.adminRemark = adminRemark;
    }

    private String adminRemark;
    private String guige;

    private String goodsNo;
    private String refundCount;


    /**
     * The apply time is kept as text, with no date parsing.
     */
    private String applyRefundTime;
    /**
     * Gson runs the implicit no-arg constructor, so this initializer applies; when the JSON has no
     * memberRemark key, the value stays 无.
     */
    private String memberRemark="无";

    public String getMemberRemark() {
        return memberRemark;
    }

    public void setMemberRemark(String memberRemark) {
        this.memberRemark = memberRemark;
    }

    /**
     * Builds a new Gson on each call; malformed JSON throws JsonSyntaxException, and a null or
     * empty string returns null.
     */
    public static RefundOrderListBean objectFromData(String str) {

        return new Gson().fromJson(str, RefundOrderListBean.class);
    }

    public String getApplyRefundTime() {
        return applyRefundTime;
    }

    public void setApplyRefundTime(String applyRefundTime) {
        this.applyRefundTime = applyRefundTime;
    }

    public int getReturnState() {
        return returnState;
    }

    public void setReturnState(int returnState) {
        this.returnState = returnState;
    }

    public String getGoodsNo() {
        return goodsNo;
    }

    public void setGoodsNo(String goodsNo) {
        this.goodsNo = goodsNo;
    }

    public String getRefundCount() {
        return refundCount;
    }

    public void setRefundCount(String refundCount) {
        this.refundCount = refundCount;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getRefundNo() {
        return refundNo;
    }

    public void setRefundNo(String refundNo) {
        this.refundNo = refundNo;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getRefundTotal() {
        return refundTotal;
    }

    public void setRefundTotal(String refundTotal) {
        this.refundTotal = refundTotal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGuige() {
        return guige;
    }

    public void setGuige(String guige) {
        this.guige = guige;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
