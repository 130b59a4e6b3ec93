package fram.drm.byzr.com.douruimi.service;

import b.ad;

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
    public void registerRequest(ResponseCallback callback, String managerId, String gid, String mobile, int openWx,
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
    public void loginRequest(ResponseCallback callback, String phone, String password, int login) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().login(
                loginParams(phone, password, timestamp),
                signKeyMap(timestamp)), callback, login);
    }

    /**
     * Only gid and limit go into the request. page is only the callback tag. This differs from the
     * other pageLimitRequest overload, which sends page and limit.
     */
    public void pageLimitRequest(ResponseCallback callback, String gid, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pageLimitByGid(typeParams(gid, limit, timestamp), signKeyMap(timestamp)), callback, page);
    }

    /**
     * page is only the callback tag. gid, id and gid1 are the fields sent.
     */
    public void profileRequest(ResponseCallback callback, int page, String gid, String id, String gid1) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().profile(profileParams(gid, id, gid1, timestamp), signKeyMap(timestamp)), callback, page);
    }

    /**
     * This endpoint carries only what signOnlyB builds from the timestamp, with no caller fields.
     * limit is only the callback tag.
     */
    public void signOnlyBRequest(ResponseCallback callback, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyB(signOnlyB(timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * The file is sent as a multipart body built by avatarFileParts with the timestamp. limit is
     * only the callback tag.
     */
    public void avatarRequest(ResponseCallback callback, int limit, File file) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().avatar(avatarFileParts(file, timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * version is only the callback tag and is not sent.
     */
    public void typeRequest(ResponseCallback callback, String gid, int version) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().type(typeParams(gid, timestamp), signKeyMap(timestamp)), callback, version);
    }

    /**
     * page and limit are sent; limitLimit is only the callback tag.
     */
    public void pageLimitRequest(ResponseCallback callback, int page, int limit, int limitLimit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pageLimit(pageLimitParams(page, limit, timestamp), signKeyMap(timestamp)), callback, limitLimit);
    }

    public void deviceRequest(ResponseCallback callback, String gid, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().device(deviceParams(gid, timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * Same argument roles as pageLimitRequest(callback, int, int, int), but on the limitPage
     * endpoint with its own params builder.
     */
    public void limitPageRequest(ResponseCallback callback, int page, int limit, int limitLimit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().limitPage(limitPageParams(page, limit, timestamp), signKeyMap(timestamp)), callback, limitLimit);
    }

    public void companyNameRequest(ResponseCallback callback, String gid, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().companyName(companyNameParams(gid, timestamp), signKeyMap(timestamp)), callback, limit);
    }

    /**
     * version is only the callback tag.
     */
    public void complaintRequest(ResponseCallback callback, String param1, String param2, int version) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().complaint(complaintParams(param1, param2, timestamp), signKeyMap(timestamp)), callback, version);
    }

    /**
     * Every request ends here. The int is never sent to the server; it is handed back unchanged to
     * the callback with the response, so one callback can tell which request a reply belongs to.
     * The offline branch and the network branch pass the same int.
     */
    private void enqueueRequest(Call<ad> call, ResponseCallback callback, int list) {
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

    public void resetPasswordRequest(ResponseCallback callback, int info, String gid, String name, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().resetPassword(resetPasswordParams(gid, name, idCard, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * No caller fields are sent; the body is built from the timestamp alone.
     */
    public void signOnlyARequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyA(signOnlyA(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void iconRequest(ResponseCallback callback, int group, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().icon(iconParams(idCard, timestamp), signKeyMap(timestamp)), callback, group);
    }

    public void verifyCodeRequest(ResponseCallback callback, int info, String gid, String name) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().verifyCode(verifyCodeParams(gid, name, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyCRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyC(signOnlyC(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void provinceRequest(ResponseCallback callback, int info, String gid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().province(provinceParams(gid, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyDRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyD(signOnlyD(timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * gid1 is passed to addressParams as an int; the other fields are strings.
     */
    public void addressRequest(ResponseCallback callback, int info, String gid, int gid1, String idCard,
                               String pwd, String payMethod, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().address(addressParams(gid, gid1, idCard, pwd, payMethod,
                param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * This uses the same goodsList endpoint as goodsListPagedRequest, with the last two fields
     * always set to "". count goes out as a decimal string, so 3 becomes "3".
     */
    public void goodsListRequest(ResponseCallback callback, int info, int count, String idCard,
                                 String pwd, String payMethod, String amount) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().goodsList(goodsListParams(count + "", idCard, pwd, payMethod,
                amount, "", "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * Same as goodsListRequest, but the caller supplies the last two fields instead of "".
     */
    public void goodsListPagedRequest(ResponseCallback callback, int info, int count, String idCard,
                                      String pwd, String payMethod, String amount, String param, String param1) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().goodsList(goodsListParams(count + "", idCard, pwd, payMethod,
                amount, param, param1, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyERequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyE(signOnlyE(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void passwordChangeRequest(ResponseCallback callback, int info, String gid, String name) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().passwordChange(passwordChangeParams(gid, name, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void dataRequest(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().data(dataParams(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void idRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().id(idParams(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void pageGoodsRequest(ResponseCallback callback, int info, String idCard, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pageGoods(pageGoodsParams(idCard, param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void applyMsgRequest(ResponseCallback callback, int info, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().applyMsg(applyMsgParams(idCard, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void cityRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().city(cityParams(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void gidAccountRequest(ResponseCallback callback, int info, String gid, String idCard) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().gidAccount(gidAccountParams(gid, idCard, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyFRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyF(signOnlyF(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void orderPreviewRequest(ResponseCallback callback, int info, String idCard, String pwd, String amount, String payMethGid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().orderPreview(orderPreviewParams(idCard, pwd, amount, payMethGid, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void commentRequest(ResponseCallback callback, int info, String idCard, String pwd, String amount, String grade, String comment) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().comment(commentParams(idCard, pwd, amount, grade, comment, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyGRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyG(signOnlyG(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void limitPageCRequest(ResponseCallback callback, int info, int c, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().limitPageC(limitPageParamsC(c, limit, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void limitPageDRequest(ResponseCallback callback, int info, int c, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().limitPageD(limitPageParamsD(c, limit, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void typeIntRequest(ResponseCallback callback, int info, int type) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().typeInt(typeIntParams(type, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void orderSubmitRequest(ResponseCallback callback, int info, String param, String param1, String param2, String enough,
                                   String quantity, String arr, String id, String dealerId, String param44, String param33) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().orderSubmit(orderSubmitParams(param, param1, param2, enough, quantity, arr, id,
                dealerId, param44, param33, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * All three fields are passed to stateListParams as ints; the builder is responsible for any
     * conversion to text.
     */
    public void stateListRequest(ResponseCallback callback, int info, int gid, int idCard, int param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().stateList(stateListParams(gid, idCard, param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void idJRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().idJ(idParamsJ(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * Calls the gidLimit endpoint. The overload without a limit calls the gid endpoint instead.
     * Both ints are sent as decimal strings, so gid 7 and limit 20 become "7" and "20".
     */
    public void gidRequest(ResponseCallback callback, int info, int gid, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().gidLimit(gidParams(gid + "", limit + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * Calls the gid endpoint rather than gidLimit; there is no limit field.
     */
    public void gidRequest(ResponseCallback callback, int info, int gid) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().gid(gidParams(gid + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void dataLRequest(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().dataL(dataParamsL(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void payRequest(ResponseCallback callback, int info, String param, String param1, String payId, String pwd,
                           String payMeth, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pay(payParams(param, param1, payId, pwd, payMeth, orderId, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void newPasswordRequest(ResponseCallback callback, int info, String param, String param1) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().newPassword(newPasswordParams(param, param1, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void withdrawRequest(ResponseCallback callback, int info, String param, String param1, String id, String pwd) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().withdraw(withdrawParams(param, param1, id, pwd, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void codeMRequest(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().codeM(codeParamsM(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void codeNRequest(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().codeN(codeParamsN(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void codeORequest(ResponseCallback callback, int info, String param) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().codeO(codeParamsO(param, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void refundRequest(ResponseCallback callback, int info, String param, String param1, String id,
                              String reason, String payMeth) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().refund(refundParams(param, param1, id, reason, payMeth, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void payPasswordRequest(ResponseCallback callback, int info, String id, String pwd) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().payPassword(payPasswordParams(id, pwd, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void orderIdPRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().orderIdP(orderIdParamsP(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * page and limit are converted to decimal strings before reaching the builder, so page 1
     * becomes "1".
     */
    public void pageLimitJRequest(ResponseCallback callback, int info, int page, int limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pageLimitJ(pageLimitParamsJ(page + "", limit + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyHRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyH(signOnlyH(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void repaymentRequest(ResponseCallback callback, int info, String param, String param1, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().repayment(repaymentParams(param, param1, id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyIRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyI(signOnlyI(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void orderIdQRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().orderIdQ(orderIdParamsQ(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyJRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyJ(signOnlyJ(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void timeRangePageRequest(ResponseCallback callback, int info, String startTime, String endTime, String subId, String reference,
                                     String param55) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().timeRangePage(timeRangePageParams(startTime, endTime, subId, reference, param55, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * limit arrives already as a string and is passed through unchanged.
     */
    public void pageLimitKRequest(ResponseCallback callback, int info, String gid, String limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pageLimitK(pageLimitParamsK(gid, limit, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * The start and end ints are sent as decimal strings, so 100 and 200 become "100" and "200".
     * gid and limit are passed through as given.
     */
    public void timeRangeRequest(ResponseCallback callback, int info, int startTime, int endTime, String gid, String limit) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().timeRange(timeRangeParams(startTime + "", endTime + "", gid, limit, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    public void idsRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().ids(idsParams(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * versionCode is sent as a decimal string, so 12 becomes "12".
     */
    public void vcRequest(ResponseCallback callback, int info, int versionCode) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().vc(vcParams(versionCode + "", timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void gidAmountRequest(ResponseCallback callback, int info, String gid, String amount) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().gidAmount(gidAmountParams(gid, amount, timestamp), signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo and pageSize are sent as decimal strings.
     */
    public void pageNoRequest(ResponseCallback callback, int info, int pageNo, int pageSize) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().pageNo(pageNoParams(pageNo + "", pageSize + "", timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo and pageSize are sent as decimal strings; param and id are passed through unchanged.
     */
    public void messageRequest(ResponseCallback callback, int info, int pageNo, int pageSize, String param, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().message(messageParams(pageNo + "", pageSize + "", param, id, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyKRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyK(signOnlyK(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void idsTRequest(ResponseCallback callback, int info, String id) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().idsT(idsParamsT(id, timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void signOnlyLRequest(ResponseCallback callback, int info) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().signOnlyL(signOnlyL(timestamp), signKeyMap(timestamp)), callback, info);
    }

    public void changeMobileRequest(ResponseCallback callback, int info, String phone, String s1, String s2) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().changeMobile(changeMobileParams(phone, s1, s2, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    public void searchRequest(ResponseCallback callback, int info, String s, String s1, String s2, String s3, String s4) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().search(searchParams(s, s1, s2, s3, s4, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo and pageSize are sent as decimal strings alongside the request string.
     */
    public void memberRequest(ResponseCallback callback, int info, int pageNo, int pageSize, String request) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().member(memberParams(pageNo + "", pageSize + "", request, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * pageNo is sent as a decimal string after the phone field.
     */
    public void rechargeRequest(ResponseCallback callback, int info, String phone, int pageNo) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().recharge(rechargeParams(phone, pageNo + "", timestamp),
                signKeyMap(timestamp)), callback, info);
    }

    /**
     * payMeth is sent as a decimal string, so 2 becomes "2". json is passed to the builder as
     * given.
     */
    public void batchPayRequest(ResponseCallback callback, int info, String json, String pwd, int payMeth, String orderId) {
        String timestamp = currentTimestamp();
        enqueueRequest(ServiceHolder.getClient().batchPay(batchPayParams(json, pwd, payMeth + "", orderId, timestamp),
                signKeyMap(timestamp)), callback, info);
    }

}
