/*
 * Declares the Retrofit contract for the app's backend, where each method maps one relative path
 * to one HTTP call and the caller supplies all parameters and headers as string maps. Calling a
 * method only builds a request and returns a Call, which the caller must then execute or enqueue.
 * Form POSTs send the map as an url-encoded body, GETs append it as query parameters, and
 * uploadImage sends multipart parts. Every result arrives as a raw ResponseBody, so callers parse
 * it themselves and must close it. No header is fixed here apart from a form Content-Type on
 * several GETs, so every per-request header must be put in the header map on each call.
 */
package fram.drm.byzr.com.douruimi.service;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;

/**
 * Paths carry no leading slash, so Retrofit appends them to the base URL's path: a base path of
 * "/v1/" plus "api/login" gives "/v1/api/login", while "/api/login" would drop "/v1". Retrofit
 * also rejects a base URL that does not end with "/".
 */
public interface ApiService {

    //注册     POST
    @POST("api/register")
    @FormUrlEncoded
    Call<ResponseBody> register(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //登录    POST
    @POST("api/login")
    @FormUrlEncoded
    Call<ResponseBody> login(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //退出登录  POST
    @POST("api/login/out")
    @FormUrlEncoded
    Call<ResponseBody> logout(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //获取验证码 POST
    @POST("api/gainCode")
    @FormUrlEncoded
    Call<ResponseBody> getVerificationCode(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //完善信息 POST
    @POST("api/user/info/completion")
    @FormUrlEncoded
    Call<ResponseBody> completeUserInfo(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //获取个人信息 GET
    @GET("api/user/info")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> getUserInfo(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    @Multipart
    @POST("api/upload/image")
    Call<ResponseBody> uploadImage(
            @PartMap Map<String, RequestBody> filedMap,
            @HeaderMap Map<String, String> headers);

    //忘记密码  POST
    @POST("api/forget")
    @FormUrlEncoded
    Call<ResponseBody> forgetPassword(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //推荐商品  GET
    @GET("api/recommendGood/list")
    Call<ResponseBody> getRecommendGoods(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //获取轮播图  GET
    @GET("api/RollAdvertising/list")
    Call<ResponseBody> getRollAdvertisings(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //获取保证金列表 GET
    @GET("api/Deposit/list")
    Call<ResponseBody> getDeposits(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //保证金详情   GET
    @GET("api/Deposit/detail")
    Call<ResponseBody> getDepositDetail(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //获取文章列表  GET
    @GET("api/news/list")
    Call<ResponseBody> getNewsList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //获取企业列表 get
    @GET("api/company/list")
    Call<ResponseBody> getCompanyList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //修改(上传头像) post
    @POST("api/user/headicon")
    @FormUrlEncoded
    Call<ResponseBody> updateHeadIcon(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * FieldMap is not marked encoded, so Retrofit url-encodes keys and values itself. Pass raw
     * values, because already-encoded ones would be encoded twice, for example "a b" becomes "a+b"
     * but "a%20b" becomes "a%2520b".
     */
    @POST("api/smsLogin")
    @FormUrlEncoded
    Call<ResponseBody> smsLogin(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // GET
    @GET("api/area/province")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> getProvinces(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * A GET has no body, so Retrofit sends the declared Content-Type as a plain request header.
     * The query map still goes into the URL, and removing the annotation changes only the headers
     * that are sent.
     */
    @GET("api/area/city")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> getCities(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // GET
    @GET("api/area/region")
    Call<ResponseBody> getRegions(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // POST
    @POST("api/address/edit")
    @FormUrlEncoded
    Call<ResponseBody> editAddress(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/address/list")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> getAddressList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // POST
    @POST("api/address/delete")
    @FormUrlEncoded
    Call<ResponseBody> deleteAddress(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 商品搜索
    @GET("api/goods/search")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> searchGoods(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 商品分类
    @GET("api/goods/category/list")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> getGoodsCategories(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // POST 确认支付明细
    @POST("api/orders/confirm/detail")
    @FormUrlEncoded
    Call<ResponseBody> getOrderConfirmDetail(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // GET 商品详情
    @GET("api/goods/detail")
    @Headers("Content-Type:application/x-www-form-urlencoded; charset=UTF-8")
    Call<ResponseBody> getGoodsDetail(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // GET 商品评价
    @GET("api/goods/comment/list")
    Call<ResponseBody> getGoodsComments(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // POST 评价/追评
    @POST("api/goods/comment")
    @FormUrlEncoded
    Call<ResponseBody> submitGoodsComment(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    // GET 我的评价
    @GET("api/user/comment/list")
    Call<ResponseBody> getUserComments(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * Retrofit throws IllegalArgumentException while building the request if the field map holds a
     * null key or a null value. Absent optional fields must therefore be left out of the map and
     * not mapped to null.
     */
    @POST("api/refund/apply")
    @FormUrlEncoded
    Call<ResponseBody> applyRefund(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //confirmReceipt
    @POST("api/orders/receipt")
    @FormUrlEncoded
    Call<ResponseBody> confirmReceipt(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //cancelOrder
    @POST("api/orders/cancel")
    @FormUrlEncoded
    Call<ResponseBody> cancelOrder(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * A Call can run only once, so executing or enqueuing the same Call a second time throws
     * IllegalStateException. A retry needs clone() or a fresh call to this method.
     */
    @POST("api/coupons/receipt")
    @FormUrlEncoded
    Call<ResponseBody> receiveCoupon(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * execute() blocks the calling thread until the response arrives. enqueue() runs the call in
     * the background, and on Android the callback is delivered on the main thread.
     */
    @POST("api/coupons/yardActivity/active")
    @FormUrlEncoded
    Call<ResponseBody> activateYardActivity(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/pay/putforward")
    Call<ResponseBody> withdraw(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 修改支付密码
    @POST("api/user/paypassword/change")
    @FormUrlEncoded
    Call<ResponseBody> changePayPassword(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 支付
    @POST("api/pay/")
    @FormUrlEncoded
    Call<ResponseBody> pay(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 加入购物车
    @POST("api/shopcar/add")
    @FormUrlEncoded
    Call<ResponseBody> addToShopCart(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 从购物车移出
    @POST("api/shopcar/remove")
    @FormUrlEncoded
    Call<ResponseBody> removeFromShopCart(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 购物车列表
    @GET("api/shopcar/info")
    Call<ResponseBody> getShopCartInfo(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 编辑购物车
    @POST("api/shopcar/update")
    @FormUrlEncoded
    Call<ResponseBody> updateShopCart(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 结算购物车
    @POST("api/shopcar/settlement")
    @FormUrlEncoded
    Call<ResponseBody> settleShopCart(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * Query values are url-encoded by Retrofit and appended in the map's iteration order. A
     * LinkedHashMap of page=1 then size=10 yields "api/discount/list?page=1&size=10", while a
     * HashMap gives no fixed order.
     */
    @GET("api/discount/list")
    Call<ResponseBody> getDiscounts(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * This method shares the "api/orders/confirm" prefix with getOrderConfirmDetail and
     * settleOrderConfirm. Nothing in the interface enforces an order among these three calls, so
     * any sequence the flow needs is up to the caller.
     */
    @POST("api/orders/confirm")
    @FormUrlEncoded
    Call<ResponseBody> confirmOrder(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * The path ends in "settlement" under the order-confirm prefix, which makes it a different
     * endpoint from settleShopCart's "api/shopcar/settlement" even though the two names are alike.
     */
    @POST("api/orders/confirm/settlement")
    @FormUrlEncoded
    Call<ResponseBody> settleOrderConfirm(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * Retrofit does not treat an HTTP error status as a failure. A non-2xx reply reaches
     * onResponse with body() null and the content in errorBody(), so the caller has to check
     * isSuccessful().
     */
    @POST("api/discount/earnest/join")
    @FormUrlEncoded
    Call<ResponseBody> joinEarnestDiscount(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * Only network or I/O errors reach onFailure. A server error page for the order list arrives
     * as a normal Response whose body() is null.
     */
    @GET("api/orders/list")
    Call<ResponseBody> getOrders(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 投诉编辑
    @POST("api/complaint/edit")
    @FormUrlEncoded
    Call<ResponseBody> editComplaint(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST
    @POST("api/user/password/change")
    @FormUrlEncoded
    Call<ResponseBody> changePassword(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/beancredit/info")
    Call<ResponseBody> getBeanCreditInfo(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST
    @POST("api/beancredit/apply")
    @FormUrlEncoded
    Call<ResponseBody> applyBeanCredit(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 还款列表
    @GET("api/beancredit/repayment/list")
    Call<ResponseBody> getBeanCreditRepaymentList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/beancredit/overdue/list")
    Call<ResponseBody> getBeanCreditOverdueList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/beancredit/myShouldMoney/list")
    Call<ResponseBody> getBeanCreditDueList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 还款
    @POST("api/beancredit/repayment")
    @FormUrlEncoded
    Call<ResponseBody> repayBeanCredit(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 充值
    @POST("api/pay/recharge")
    @FormUrlEncoded
    Call<ResponseBody> recharge(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/company/getMallSettings")
    Call<ResponseBody> getMallSettings(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 我的消息
    @GET("api/msg/my/list")
    Call<ResponseBody> getMyMessages(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST 标为已读
    @POST("api/msg/read")
    @FormUrlEncoded
    Call<ResponseBody> markMessageRead(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    /**
     * No Content-Type is declared here, unlike getUserInfo and the other form-typed GETs, so the
     * request carries only the header-map entries plus OkHttp's defaults. A null key or value in
     * the header map makes the call throw when the request is built.
     */
    @GET("api/msg/index")
    Call<ResponseBody> getMessageIndex(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST
    @POST("api/user/updatePhone")
    @FormUrlEncoded
    Call<ResponseBody> updatePhone(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/user/salerTheUser")
    Call<ResponseBody> getSalerUser(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/orders/memberOrderlist")
    Call<ResponseBody> getMemberOrders(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //POST   豆信支付
    @POST("api/pay/credit")
    @FormUrlEncoded
    Call<ResponseBody> payByCredit(
            @FieldMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET
    @GET("api/dict/repaymentType")
    Call<ResponseBody> getRepaymentTypes(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 订单详情
    @GET("api/orders/detail")
    Call<ResponseBody> getOrderDetail(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 豆信数量
    @GET("api/bean/beanCount")
    Call<ResponseBody> getBeanCount(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);


    //GET 豆信详情
    @GET("api/bean/detail")
    Call<ResponseBody>getBeanDetail(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 退款列表
    @GET("api/refund/list")
    Call<ResponseBody> getRefunds(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 浏览商品列表
    @GET("api/goodsViewRecord/list")
    Call<ResponseBody> getViewRecords(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 清空浏览商品
    @GET("api/goodsViewRecord/del")
    Call<ResponseBody> deleteViewRecord(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //检查app更新信息 GET
    @GET("api/ver/update")
    Call<ResponseBody> checkAppUpdate(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);

    //GET 可用余额列表
    @GET("api/user/banlance/list")
    Call<ResponseBody> getBalanceList(
            @QueryMap Map<String, String> map,
            @HeaderMap Map<String, String> headers);
}
