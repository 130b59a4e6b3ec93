/*
 * Exposes each server operation as one method on a shared RequestManager. Each method stamps the
 * request with the current time and builds its field map with a statically imported RequestParams
 * builder. It then asks ServiceHolder.getApiService() for the matching Retrofit Call<ResponseBody>
 * and passes it to enqueueRequest. enqueueRequest alone decides whether the call runs: with a
 * network it enqueues the call, and without one it answers the callback at once with a local JSON
 * error. The only shared state is the lazily created instance; otherwise each request depends only
 * on its arguments and the clock.
 */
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
 * ServiceHolder.getApiService() and hands it to enqueueRequest with the caller's int tag.
 */
public class RequestManager {

    /**
     * Holds the one shared instance; it stays null until the first getInstance call creates it.
     */
    private static RequestManager instance = null;

    /**
     * Private, so getInstance is the only way to obtain an object of this class.
     */
    private RequestManager() {
    }

    public static RequestManager getInstance() {
        // Creates the instance on the first call only; later calls find it non-null and return the
        // same object.
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * Gives milliseconds since the epoch as a decimal string, so 1234 ms becomes "1234". Each
     * request method calls this exactly once and hands the same string to both the field builder
     * and signKeyMap. Reading the clock twice could yield two values a millisecond apart, and the
     * two maps would then carry different timestamps.
     */
    private static String currentTimestamp() {
        return System.currentTimeMillis() + "";
    }

    /**
     * requestCode is not part of the registration fields; it only serves as the tag passed back to the
     * callback.
     */
    public void register(ResponseCallback callback, String mobile, String password, String code, int requestCode,
                                String realName, String idcard, String companyId, String referCode) {
        // This one timestamp is shared by registerParams and signKeyMap; the seven caller fields
        // go to registerParams in the order they appear in the signature.
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().register(
                registerParams(mobile, password, code, realName, idcard, companyId, referCode, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * The requestCode int is only the callback tag and is not sent.
     */
    public void requestPasswordLogin(ResponseCallback callback, String phone, String password, int requestCode) {
        // Phone and password go to loginParams; signKeyMap receives only the timestamp, so no
        // caller-supplied value is passed to it here.
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().login(
                loginParams(phone, password, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Only mobile and msgType go into the request. requestCode is only the callback
     * tag. This differs from requestDiscounts, which sends page and limit.
     */
    public void requestSendSms(ResponseCallback callback, String mobile, int requestCode, int msgType) {
        // msgType stays an int on the way into smsCodeParams, unlike mobile, so the builder turns
        // it into text.
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getVerificationCode(smsCodeParams(mobile, msgType, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * requestCode is only the callback tag. icon, sex and mobile are the fields sent.
     */
    public void updateUserInfo(ResponseCallback callback, int requestCode, String icon, String sex, String mobile) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().completeUserInfo(profileParams(icon, sex, mobile, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * This endpoint carries only what userInfoParams builds from the timestamp, with no caller fields.
     * requestCode is only the callback tag.
     */
    public void requestUserInfo(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getUserInfo(userInfoParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * The file is sent as a multipart body built by avatarFileParts with the timestamp. requestCode is
     * only the callback tag.
     */
    public void uploadFile(ResponseCallback callback, int requestCode, File file) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().uploadImage(avatarFileParts(file, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * requestCode is only the callback tag and is not sent.
     */
    public void requestBanners(ResponseCallback callback, String type, int requestCode) {
        String timestamp = currentTimestamp();
        // type goes through typeParams as a string; getCreditDueList passes an int type through
        // typeIntParams instead.
        enqueueRequest(ServiceHolder.getApiService().getRollAdvertisings(typeParams(type, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * page and limit are sent; requestCode is only the callback tag.
     */
    public void requestDiscounts(ResponseCallback callback, int page, int limit, int requestCode) {
        String timestamp = currentTimestamp();
        // page and limit stay ints here and the builder converts them, while getCouponList
        // converts its ints to strings before calling its builder.
        enqueueRequest(ServiceHolder.getApiService().getDeposits(pageLimitParams(page, limit, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Fetches one entry by depositId, which is passed unchanged to deviceParams together with the
     * timestamp and sent to getDepositDetail.
     */
    public void getDiscountContent(ResponseCallback callback, String depositId, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getDepositDetail(deviceParams(depositId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * limitPageParams takes (limit, page), so the first int is sent as limit and the second as
     * page: callers pass (size, page, tag).
     */
    public void requestNews(ResponseCallback callback, int limit, int page, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getNewsList(limitPageParams(limit, page, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * companyName is passed as given; an empty or null name is not checked here, so its effect
     * depends on companyNameParams and the server.
     */
    public void loadFiliales(ResponseCallback callback, String companyName, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getCompanyList(companyNameParams(companyName, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * requestCode is only the callback tag.
     */
    public void submitSuggestion(ResponseCallback callback, String type, String content, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().editComplaint(complaintParams(type, content, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Every public request method ends here, so this is the single point where a request is either
     * dispatched or answered locally. Whichever branch runs, the callback receives the same
     * requestCode the caller passed in.
     */
    private void enqueueRequest(Call<ResponseBody> call, ResponseCallback callback, int requestCode) {
        // Connectivity is checked once, at dispatch time. When it reports no network, the Call
        // built by the caller is never enqueued or executed. In that case callback.onResponse runs
        // synchronously on the calling thread before this method returns, with a JSON string whose
        // code is "-1".
        if (BaseApplication.getInstance().isNetworkAvailable()) {
            // Retrofit's enqueue returns at once and runs the call asynchronously;
            // ResultCallbackAdapter is given both the caller's callback and the tag.
            call.enqueue(new ResultCallbackAdapter(callback, requestCode));
        } else {
            // Offline: answer at once with a local error response
            callback.onResponse("{\"code\":\"-1\",\"msg\":\"请检查网络...\"}", requestCode);
        }
    }

    /**
     * Resets a forgotten password by sending mobile, code and password to the forgetPassword
     * endpoint; no login state is read here.
     */
    public void resetPassword(ResponseCallback callback, int requestCode, String mobile, String code, String password) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().forgetPassword(resetPasswordParams(mobile, code, password, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Like requestUserInfo, this sends only what the builder makes from the timestamp, with no
     * caller fields.
     */
    public void requestRecommendGoods(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getRecommendGoods(recommendGoodsParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Sends only the icon string; updateUserInfo sends icon together with sex and mobile.
     */
    public void updateHeadIcon(ResponseCallback callback, int requestCode, String icon) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().updateHeadIcon(iconParams(icon, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Logs in with mobile and code through verifyCodeParams rather than with a password.
     */
    public void requestSmsLogin(ResponseCallback callback, int requestCode, String mobile, String code) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().smsLogin(verifyCodeParams(mobile, code, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Takes no caller input besides the tag; loadCities takes a provinceId and loadZones takes a
     * cityId, each passed through as given.
     */
    public void loadProvinces(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getProvinces(provincesParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * provinceId goes to provinceParams unchanged, with no check for empty or null.
     */
    public void loadCities(ResponseCallback callback, int requestCode, String provinceId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getCities(provinceParams(provinceId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Sends no caller fields; submitAddress and deleteAddress act on single entries by their id
     * string.
     */
    public void getAddressList(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getAddressList(addressListParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * isDefault is passed to addressParams as an int; the other fields are strings.
     */
    public void submitAddress(ResponseCallback callback, int requestCode, String address, int isDefault, String areaId,
                               String name, String phone, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().editAddress(addressParams(address, isDefault, areaId, name, phone,
                id, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * This uses the same goods search endpoint as getGoodsList, with the last two fields
     * always set to "". page goes out as a decimal string, so 3 becomes "3".
     */
    public void getGoodsListByKeyword(ResponseCallback callback, int requestCode, int page, String categoryId,
                                 String sortType, String sortField, String keyword) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().searchGoods(goodsListParams(page + "", categoryId, sortType, sortField,
                keyword, "", "", timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Same as getGoodsListByKeyword, but the caller supplies the last two fields instead of "".
     */
    public void getGoodsList(ResponseCallback callback, int requestCode, int page, String categoryId,
                                      String sortType, String sortField, String keyword, String recommend, String discountId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().searchGoods(goodsListParams(page + "", categoryId, sortType, sortField,
                keyword, recommend, discountId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Takes no caller fields besides the tag.
     */
    public void requestGoodsTypes(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getGoodsCategories(goodsCategoriesParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * oldPassword and newPassword are passed in that order to passwordChangeParams; swapping them
     * at a call site would not be detected here, since both are plain strings.
     */
    public void updateLoginPassword(ResponseCallback callback, int requestCode, String oldPassword, String newPassword) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().changePassword(passwordChangeParams(oldPassword, newPassword, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * data is passed through untouched; requestSettlement, submitOrder and requestCartSettlement
     * each take a data string in the same way.
     */
    public void requestOrderConfirmDetail(ResponseCallback callback, int requestCode, String data) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getOrderConfirmDetail(dataParams(data, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * id goes to idParams unchanged and is sent to getGoodsDetail.
     */
    public void requestGoodsDetail(ResponseCallback callback, int requestCode, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getGoodsDetail(idParams(id, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * page is already a string here, unlike requestOrders, so the caller formats it.
     */
    public void requestGoodsComments(ResponseCallback callback, int requestCode, String page, String goodsId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getGoodsComments(pageGoodsParams(page, goodsId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * applyMsg is passed whole to applyMsgParams; any structure inside it is the caller's to
     * build.
     */
    public void applyCredit(ResponseCallback callback, int requestCode, String applyMsg) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().applyBeanCredit(applyMsgParams(applyMsg, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * cityId goes to cityParams unchanged, and the endpoint used is getRegions.
     */
    public void loadZones(ResponseCallback callback, int requestCode, String cityId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getRegions(cityParams(cityId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * gid and account are strings here, while requestDeleteGoods takes gid as an int and converts
     * it.
     */
    public void addShoppingCart(ResponseCallback callback, int requestCode, String gid, String account) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().addToShopCart(gidAccountParams(gid, account, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Reads the cart with no caller fields; addShoppingCart, updateCartAmount and
     * requestDeleteGoods each send one change.
     */
    public void requestCart(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getShopCartInfo(shopCartParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * The first four fields match the first four fields of submitOrder, so a preview and the later
     * submission can be built from the same values.
     */
    public void requestSettlement(ResponseCallback callback, int requestCode, String data, String couponIds, String earnestUse, String normalBeanUse) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().settleOrderConfirm(orderPreviewParams(data, couponIds, earnestUse, normalBeanUse, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * All five comment fields, score included, are strings and go to commentParams in the order
     * shown.
     */
    public void submitEvaluation(ResponseCallback callback, int requestCode, String goodsId, String content, String score, String type, String orderNo) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().submitGoodsComment(commentParams(goodsId, content, score, type, orderNo, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * No caller fields besides the tag; the request carries only the timestamp-built values.
     */
    public void fetchCreditInfo(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBeanCreditInfo(creditInfoParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * page and limit are passed as ints; fetchOverdueList takes the same pair and builds it with
     * overdueListParams.
     */
    public void getCreditHistory(ResponseCallback callback, int requestCode, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBeanCreditRepaymentList(repaymentListParams(page, limit, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    public void fetchOverdueList(ResponseCallback callback, int requestCode, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBeanCreditOverdueList(overdueListParams(page, limit, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * type is an int here and goes through typeIntParams, not the string-based typeParams used by
     * requestBanners.
     */
    public void getCreditDueList(ResponseCallback callback, int requestCode, int type) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBeanCreditDueList(typeIntParams(type, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Passes ten order fields in parameter order to orderSubmitParams. All of them are strings, so
     * amounts such as payAmount must already be formatted by the caller.
     */
    public void submitOrder(ResponseCallback callback, int requestCode, String data, String couponIds, String earnestUse, String normalBeanUse,
                                   String payAmount, String addrId, String deliveryMode, String invoiceType, String invoiceCode, String invoiceName) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().confirmOrder(orderSubmitParams(data, couponIds, earnestUse, normalBeanUse, payAmount, addrId, deliveryMode,
                invoiceType, invoiceCode, invoiceName, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * state, page and limit all go to stateListParams as ints, with no conversion done here.
     */
    public void requestOrders(ResponseCallback callback, int requestCode, int state, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getOrders(stateListParams(state, page, limit, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * id goes to deleteAddressParams; submitAddress takes an id string as its last field in the
     * same way.
     */
    public void deleteAddress(ResponseCallback callback, int requestCode, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().deleteAddress(deleteAddressParams(id, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Lists the user's coupons: page and status are sent as decimal strings,
     * so page 1 and status 0 become "1" and "0".
     */
    public void getCouponList(ResponseCallback callback, int requestCode, int page, int status) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getDiscounts(pageStatusParams(page + "", status + "", timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Removes one goods from the cart; gid is sent as a decimal string, with no limit field.
     */
    public void requestDeleteGoods(ResponseCallback callback, int requestCode, int gid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().removeFromShopCart(gidParams(gid + "", timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    public void requestCartSettlement(ResponseCallback callback, int requestCode, String data) {
        String timestamp = currentTimestamp();
        // data passes unchanged to cartSettlementParams and is sent to settleShopCart.
        enqueueRequest(ServiceHolder.getApiService().settleShopCart(cartSettlementParams(data, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Sends six payment fields, payPassword among them, as given to payParams. payBatch and
     * repaymentType also appear in getCreditPayPlan, which sends them to payByCredit without an
     * order code.
     */
    public void payOrder(ResponseCallback callback, int requestCode, String payAmount, String orderCode, String payType, String payPassword,
                           String payBatch, String repaymentType) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().pay(payParams(payAmount, orderCode, payType, payPassword, payBatch, repaymentType, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * newPassword and code go to newPasswordParams; no old pay password is sent, unlike
     * updateLoginPassword, which sends the old password.
     */
    public void updatePayPassword(ResponseCallback callback, int requestCode, String newPassword, String code) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().changePayPassword(newPasswordParams(newPassword, code, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * cashPrice, bank, bankNo and password are passed unchanged in that order; cashPrice is a
     * string, so the caller formats the amount.
     */
    public void withdraw(ResponseCallback callback, int requestCode, String cashPrice, String bank, String bankNo, String password) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().withdraw(withdrawParams(cashPrice, bank, bankNo, password, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Sends one code string through earnestCodeParams to joinEarnestDiscount. scanCoupon and
     * scanCashCoupon follow the same pattern, each with its own builder and endpoint.
     */
    public void scanOfflineDeposit(ResponseCallback callback, int requestCode, String code) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().joinEarnestDiscount(earnestCodeParams(code, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * The code string goes through couponCodeParams to receiveCoupon.
     */
    public void scanCoupon(ResponseCallback callback, int requestCode, String code) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().receiveCoupon(couponCodeParams(code, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * The code string goes through yardCodeParams to activateYardActivity.
     */
    public void scanCashCoupon(ResponseCallback callback, int requestCode, String code) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().activateYardActivity(yardCodeParams(code, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * orderGoodsIds, imgPath and refundCount are all strings, so any list or count inside them is
     * formatted by the caller.
     */
    public void applyRefund(ResponseCallback callback, int requestCode, String orderId, String orderGoodsIds, String remark,
                              String imgPath, String refundCount) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().applyRefund(refundParams(orderId, orderGoodsIds, remark, imgPath, refundCount, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * payPassword comes before orderId both here and in the call to payPasswordParams.
     */
    public void confirmReceive(ResponseCallback callback, int requestCode, String payPassword, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().confirmReceipt(payPasswordParams(payPassword, orderId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Only orderId is sent, besides the timestamp fields.
     */
    public void cancelOrder(ResponseCallback callback, int requestCode, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().cancelOrder(cancelOrderParams(orderId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    public void requestMyComments(ResponseCallback callback, int requestCode, int page, int limit) {
        String timestamp = currentTimestamp();
        // Unlike requestOrders, page and limit become decimal strings before reaching the builder,
        // so 1 and 10 become "1" and "10".
        enqueueRequest(ServiceHolder.getApiService().getUserComments(userCommentsParams(page + "", limit + "", timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    public void loadBankInfo(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        // Reads the getMallSettings endpoint and sends no caller fields.
        enqueueRequest(ServiceHolder.getApiService().getMallSettings(mallSettingsParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * payAmount, payBatch and repaymentType go to payByCredit; getCreditPayTypes fetches the
     * repayment types with no input.
     */
    public void getCreditPayPlan(ResponseCallback callback, int requestCode, String payAmount, String payBatch, String repaymentType) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().payByCredit(repaymentParams(payAmount, payBatch, repaymentType, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    public void getCreditPayTypes(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getRepaymentTypes(repaymentTypesParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Only orderId is sent.
     */
    public void requestOrderDetail(ResponseCallback callback, int requestCode, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getOrderDetail(orderDetailParams(orderId, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * No caller fields besides the tag.
     */
    public void getBeanCounts(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBeanCount(beanCountParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * All five fields, page and limit included, are strings passed as given.
     */
    public void getBeanDetails(ResponseCallback callback, int requestCode, String startTime, String endTime, String page, String limit,
                                     String type) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBeanDetail(timeRangeParams(startTime, endTime, page, limit, type, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * page and limit arrive as strings here, unlike getCreditHistory, which takes ints.
     */
    public void getRefundOrders(ResponseCallback callback, int requestCode, String page, String limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getRefunds(refundListParams(page, limit, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * The two ints carry pageNo and limit and are sent as decimal strings, so 1 and 20 become "1"
     * and "20". endTime and startTime are dates, passed through as given.
     */
    public void requestRecordList(ResponseCallback callback, int requestCode, int pageNo, int limit, String endTime, String startTime) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getViewRecords(timeRangePageParams(pageNo + "", limit + "", endTime, startTime, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * ids is one string; any separator between several ids is the caller's to supply.
     */
    public void deleteGoodsRecords(ResponseCallback callback, int requestCode, String ids) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().deleteViewRecord(idsParams(ids, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * versionCode goes out as a decimal string, so 12 becomes "12".
     */
    public void requestVersionCheck(ResponseCallback callback, int requestCode, int versionCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().checkAppUpdate(vcParams(versionCode + "", timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * gid and amount are both strings and go to gidAmountParams unchanged.
     */
    public void updateCartAmount(ResponseCallback callback, int requestCode, String gid, String amount) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().updateShopCart(gidAmountParams(gid, amount, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * pageNo and pageSize become decimal strings, so 2 and 15 give "2" and "15".
     */
    public void getPocketDetailList(ResponseCallback callback, int requestCode, int pageNo, int pageSize) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getBalanceList(pageNoParams(pageNo + "", pageSize + "", timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * pageNo and pageSize are sent as decimal strings; type and isread are passed through unchanged.
     */
    public void requestMessageList(ResponseCallback callback, int requestCode, int pageNo, int pageSize, String type, String isread) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getMyMessages(messageParams(pageNo + "", pageSize + "", type, isread, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * No caller fields besides the tag.
     */
    public void loadMessageCenter(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getMessageIndex(messageIndexParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * ids is passed whole to messageReadParams; the caller joins several ids if needed.
     */
    public void markMessageRead(ResponseCallback callback, int requestCode, String ids) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().markMessageRead(messageReadParams(ids, timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * Sends only the timestamp-built fields; nothing in this method clears local state.
     */
    public void logout(ResponseCallback callback, int requestCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().logout(logoutParams(timestamp), signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * phone, code and newMobile go to changeMobileParams in that order.
     */
    public void updatePhone(ResponseCallback callback, int requestCode, String phone, String code, String newMobile) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().updatePhone(changeMobileParams(phone, code, newMobile, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * All paging and filter fields are strings passed as given, unlike getSaleDetailList, which
     * converts ints.
     */
    public void getSalesManagerList(ResponseCallback callback, int requestCode, String pageNo, String limit, String phone, String startTime, String endTime) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getSalerUser(searchParams(pageNo, limit, phone, startTime, endTime, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * pageNo and pageSize are sent as decimal strings alongside the memberId string.
     */
    public void getSaleDetailList(ResponseCallback callback, int requestCode, int pageNo, int pageSize, String memberId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().getMemberOrders(memberParams(pageNo + "", pageSize + "", memberId, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * rechargeMode is sent as a decimal string after the rechargePrice field.
     */
    public void recharge(ResponseCallback callback, int requestCode, String rechargePrice, int rechargeMode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().recharge(rechargeParams(rechargePrice, rechargeMode + "", timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

    /**
     * payType is sent as a decimal string, so 2 becomes "2". ids is passed to the builder as
     * given.
     */
    public void repayCredit(ResponseCallback callback, int requestCode, String ids, String payAmount, int payType, String password) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getApiService().repayBeanCredit(batchPayParams(ids, payAmount, payType + "", password, timestamp),
                signKeyMap(timestamp)), callback, requestCode);
    }

}
