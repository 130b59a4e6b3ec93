package fram.drm.byzr.com.douruimi.service;

import okhttp3.ResponseBody;

import fram.drm.byzr.com.douruimi.callback.ResponseCallback;
import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.manager.ServiceHolder;
import fram.drm.byzr.com.douruimi.util.ResultCallbackAdapter;

import java.io.File;

import retrofit2.Call;

import static fram.drm.byzr.com.douruimi.util.RequestParams.*;

/**
 * Single entry point for the server API. Every method reads the clock once and builds the request
 * fields and the signKeyMap from that one timestamp. It then creates the Retrofit call on
 * ServiceHolder.getClient() and hands it to enqueueRequest with the caller's int tag.
 */
public class RequestManager {

    private static RequestManager instance = null;

    private RequestManager() {
    }

    /**
     * The instance is created on the first call and reused afterwards. The class keeps no
     * per-request state, so every call shares the one object.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Returns milliseconds since the epoch as a decimal string with no padding, so 1234 ms becomes
     * "1234".
     */
    private static String currentTimestamp() {
        return System.currentTimeMillis() + "";
    }

    /**
     * openWx is not part of the registration fields; it only serves as the tag passed back to the
     * callback.
     */
    public void register(ResponseCallback callback, String managerId, String gid, String mobile, int openWx,
                                String validCode, String password, String reId, String dealerId) {
        // The timestamp is read once and shared by the params and signKeyMap. Calling
        // currentTimestamp twice could return two different milliseconds, and the two parts would
        // then carry different times.
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().register(
                registerParams(managerId, gid, mobile, validCode, password, reId, dealerId, timestamp),
                signKeyMap(timestamp)), callback, openWx);
    }

    /**
     * The login int is only the callback tag and is not sent.
     */
    public void requestPasswordLogin(ResponseCallback callback, String phone, String password, int login) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().login(
                loginParams(phone, password, timestamp),
                signKeyMap(timestamp)), callback, login);
    }

    /**
     * Only gid (the mobile) and limit (the msgType) go into the request. page is only the callback
     * tag. This differs from requestDiscounts, which sends page and limit.
     */
    public void requestSendSms(ResponseCallback callback, String gid, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getVerificationCode(smsCodeParams(gid, limit, timestamp), signKeyMap(timestamp)), callback, page);
    }

    /**
     * page is only the callback tag. gid, id and gid1 are the fields sent.
     */
    public void updateUserInfo(ResponseCallback callback, int page, String gid, String id, String gid1) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().completeUserInfo(profileParams(gid, id, gid1, timestamp), signKeyMap(timestamp)), callback, page);
    }

    /**
     * This endpoint carries only what signOnlyB builds from the timestamp, with no caller fields.
     * limit is only the callback tag.
     */
    public void enqueueRequest(ResponseCallback callback, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getUserInfo(signOnlyB(timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * The file is sent as a multipart body built by avatarFileParts with the timestamp. limit is
     * only the callback tag.
     */
    public void uploadFile(ResponseCallback callback, int limit, File file) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().uploadImage(avatarFileParts(file, timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * version is only the callback tag and is not sent.
     */
    public void enqueueRequest(ResponseCallback callback, String gid, int version) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getRollAdvertisings(typeParams(gid, timestamp), signKeyMap(timestamp)), callback, version);
    }

    /**
     * page and limit are sent; limitLimit is only the callback tag.
     */
    public void requestDiscounts(ResponseCallback callback, int page, int limit, int limitLimit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getDeposits(pageLimitParams(page, limit, timestamp), signKeyMap(timestamp)), callback, limitLimit);
    }

    public void getDiscountContent(ResponseCallback callback, String gid, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getDepositDetail(deviceParams(gid, timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * limitPageParams takes (limit, page), so the first int is sent as limit and the second as
     * page: callers pass (size, page, tag).
     */
    public void requestNews(ResponseCallback callback, int page, int limit, int limitLimit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getNewsList(limitPageParams(page, limit, timestamp), signKeyMap(timestamp)), callback, limitLimit);
    }

    public void loadFiliales(ResponseCallback callback, String gid, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getCompanyList(companyNameParams(gid, timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * version is only the callback tag.
     */
    public void submitSuggestion(ResponseCallback callback, String param1, String param2, int version) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().editComplaint(complaintParams(param1, param2, timestamp), signKeyMap(timestamp)), callback, version);
    }

    /**
     * Every request ends here. The int is never sent to the server; it is handed back unchanged to
     * the callback with the response, so one callback can tell which request a reply belongs to.
     * The offline branch and the network branch pass the same int.
     */
    private void enqueueRequest(Call<ResponseBody> call, ResponseCallback callback, int list) {
        // Connectivity is checked only once, when the call is queued. If the network drops after
        // this point, the outcome is whatever the Retrofit call and the adapter report, not the
        // local offline response.
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            call.enqueue(new ResultCallbackAdapter(callback, list));
        } else {
            // Offline: answer at once with a local error response
            callback.onResponse((Object) "{\"code\":\"-1\",\"msg\":\"请检查网络...\"}", list);
        }
    }

    public void resetPassword(ResponseCallback callback, int info, String gid, String name, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().forgetPassword(resetPasswordParams(gid, name, idCard, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * No caller fields are sent; the body is built from the timestamp alone.
     */
    public void requestRecommendGoods(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getRecommendGoods(signOnlyA(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void sendRequest(ResponseCallback callback, int group, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().updateHeadIcon(iconParams(idCard, timestamp), signKeyMap(timestamp)), callback, group);
    }

    public void requestSmsLogin(ResponseCallback callback, int info, String gid, String name) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().smsLogin(verifyCodeParams(gid, name, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void loadProvinces(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getProvinces(signOnlyC(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void loadCities(ResponseCallback callback, int info, String gid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getCities(provinceParams(gid, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void getAddressList(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getAddressList(signOnlyD(timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * gid1 is passed to addressParams as an int; the other fields are strings.
     */
    public void submitAddress(ResponseCallback callback, int info, String gid, int gid1, String idCard,
                               String pwd, String payMethod, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().editAddress(addressParams(gid, gid1, idCard, pwd, payMethod,
                param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * This uses the same goods search endpoint as getGoodsList, with the last two fields
     * always set to "". count goes out as a decimal string, so 3 becomes "3".
     */
    public void getGoodsListByKeyword(ResponseCallback callback, int info, int count, String idCard,
                                 String pwd, String payMethod, String amount) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().searchGoods(goodsListParams(count + "", idCard, pwd, payMethod,
                amount, "", "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * Same as getGoodsListByKeyword, but the caller supplies the last two fields instead of "".
     */
    public void getGoodsList(ResponseCallback callback, int info, int count, String idCard,
                                      String pwd, String payMethod, String amount, String param, String param1) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().searchGoods(goodsListParams(count + "", idCard, pwd, payMethod,
                amount, param, param1, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestGoodsTypes(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getGoodsCategories(signOnlyE(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void updateLoginPassword(ResponseCallback callback, int info, String gid, String name) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().changePassword(passwordChangeParams(gid, name, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestOrderConfirmDetail(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getOrderConfirmDetail(dataParams(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestGoodsDetail(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getGoodsDetail(idParams(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestGoodsComments(ResponseCallback callback, int info, String idCard, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getGoodsComments(pageGoodsParams(idCard, param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void postJson(ResponseCallback callback, int info, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().applyBeanCredit(applyMsgParams(idCard, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void loadZones(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getRegions(cityParams(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void addShoppingCart(ResponseCallback callback, int info, String gid, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().addToShopCart(gidAccountParams(gid, idCard, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestCart(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getShopCartInfo(signOnlyF(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestSettlement(ResponseCallback callback, int info, String idCard, String pwd, String amount, String payMethGid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().settleOrderConfirm(orderPreviewParams(idCard, pwd, amount, payMethGid, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void submitEvaluation(ResponseCallback callback, int info, String idCard, String pwd, String amount, String grade, String comment) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().submitGoodsComment(commentParams(idCard, pwd, amount, grade, comment, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void fetchCreditInfo(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBeanCreditInfo(signOnlyG(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void getCreditHistory(ResponseCallback callback, int info, int c, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBeanCreditRepaymentList(limitPageParamsC(c, limit, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void fetchOverdueList(ResponseCallback callback, int info, int c, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBeanCreditOverdueList(limitPageParamsD(c, limit, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void enqueueRequest(ResponseCallback callback, int info, int type) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBeanCreditDueList(typeIntParams(type, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void submitOrder(ResponseCallback callback, int info, String param, String param1, String param2, String enough,
                                   String quantity, String arr, String id, String dealerId, String param44, String param33) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().confirmOrder(orderSubmitParams(param, param1, param2, enough, quantity, arr, id,
                dealerId, param44, param33, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * All three fields are passed to stateListParams as ints; the builder is responsible for any
     * conversion to text.
     */
    public void request(ResponseCallback callback, int info, int gid, int idCard, int param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getOrders(stateListParams(gid, idCard, param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void deleteAddress(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().deleteAddress(idParamsJ(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * Lists the user's coupons: gid is sent as page and limit as status, both as decimal strings,
     * so page 1 and state 0 become "1" and "0".
     */
    public void getCouponList(ResponseCallback callback, int info, int gid, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getDiscounts(pageStatusParams(gid + "", limit + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * Removes one goods from the cart; gid is sent as a decimal string, with no limit field.
     */
    public void requestDeleteGoods(ResponseCallback callback, int info, int gid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().removeFromShopCart(gidParams(gid + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestSettlement(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().settleShopCart(dataParamsL(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void payOrder(ResponseCallback callback, int info, String param, String param1, String payId, String pwd,
                           String payMeth, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pay(payParams(param, param1, payId, pwd, payMeth, orderId, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void updatePayPassword(ResponseCallback callback, int info, String param, String param1) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().changePayPassword(newPasswordParams(param, param1, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void withdraw(ResponseCallback callback, int info, String param, String param1, String id, String pwd) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().withdraw(withdrawParams(param, param1, id, pwd, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void scanOfflineDeposit(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().joinEarnestDiscount(codeParamsM(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void scanCoupon(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().receiveCoupon(codeParamsN(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void scanCashCoupon(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().activateYardActivity(codeParamsO(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void applyRefund(ResponseCallback callback, int info, String param, String param1, String id,
                              String reason, String payMeth) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().applyRefund(refundParams(param, param1, id, reason, payMeth, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void confirmReceive(ResponseCallback callback, int info, String id, String pwd) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().confirmReceipt(payPasswordParams(id, pwd, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void cancelOrder(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().cancelOrder(orderIdParamsP(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * page and limit are converted to decimal strings before reaching the builder, so page 1
     * becomes "1".
     */
    public void requestMyComments(ResponseCallback callback, int info, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getUserComments(pageLimitParamsJ(page + "", limit + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void loadBankInfo(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getMallSettings(signOnlyH(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void getCreditPayPlan(ResponseCallback callback, int info, String param, String param1, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().payByCredit(repaymentParams(param, param1, id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void getCreditPayTypes(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getRepaymentTypes(signOnlyI(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void requestOrderDetail(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getOrderDetail(orderIdParamsQ(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void getBeanCounts(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBeanCount(signOnlyJ(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void getBeanDetails(ResponseCallback callback, int info, String startTime, String endTime, String subId, String reference,
                                     String param55) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBeanDetail(timeRangeParams(startTime, endTime, subId, reference, param55, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * limit arrives already as a string and is passed through unchanged.
     */
    public void getRefundOrders(ResponseCallback callback, int info, String gid, String limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getRefunds(pageLimitParamsK(gid, limit, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * The two ints carry pageNo and limit and are sent as decimal strings, so 1 and 20 become "1"
     * and "20". gid carries the end date and limit the start date, passed through as given.
     */
    public void requestRecordList(ResponseCallback callback, int info, int startTime, int endTime, String gid, String limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getViewRecords(timeRangePageParams(startTime + "", endTime + "", gid, limit, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    public void deleteGoodsRecords(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().deleteViewRecord(idsParams(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * versionCode is sent as a decimal string, so 12 becomes "12".
     */
    public void requestVersionCheck(ResponseCallback callback, int info, int versionCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().checkAppUpdate(vcParams(versionCode + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void updateCartAmount(ResponseCallback callback, int info, String gid, String amount) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().updateShopCart(gidAmountParams(gid, amount, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo and pageSize are sent as decimal strings.
     */
    public void getPocketDetailList(ResponseCallback callback, int info, int pageNo, int pageSize) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getBalanceList(pageNoParams(pageNo + "", pageSize + "", timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo and pageSize are sent as decimal strings; param and id are passed through unchanged.
     */
    public void requestMessageList(ResponseCallback callback, int info, int pageNo, int pageSize, String param, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getMyMessages(messageParams(pageNo + "", pageSize + "", param, id, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    public void loadMessageCenter(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getMessageIndex(signOnlyK(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void markMessageRead(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().markMessageRead(idsParamsT(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void logout(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().logout(signOnlyL(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void updatePhone(ResponseCallback callback, int info, String phone, String s1, String s2) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().updatePhone(changeMobileParams(phone, s1, s2, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    public void getSalesManagerList(ResponseCallback callback, int info, String s, String s1, String s2, String s3, String s4) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getSalerUser(searchParams(s, s1, s2, s3, s4, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo and pageSize are sent as decimal strings alongside the request string.
     */
    public void getSaleDetailList(ResponseCallback callback, int info, int pageNo, int pageSize, String request) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().getMemberOrders(memberParams(pageNo + "", pageSize + "", request, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo is sent as a decimal string after the phone field.
     */
    public void enqueueChargeRequest(ResponseCallback callback, int info, String phone, int pageNo) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().recharge(rechargeParams(phone, pageNo + "", timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * payMeth is sent as a decimal string, so 2 becomes "2". json is passed to the builder as
     * given.
     */
    public void enqueueRequest(ResponseCallback callback, int info, String json, String pwd, int payMeth, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().repayBeanCredit(batchPayParams(json, pwd, payMeth + "", orderId, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

}
