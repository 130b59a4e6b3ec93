/*
 * Builds the form-field maps sent with API requests. Each builder starts from a fresh HashMap and
 * puts its fields, leaving some optional ones out when empty. It then hands the map to signParams,
 * which adds the app's version code as "vc" and a "sign" value computed by SignUtil from the
 * filled map. signKeyMap and avatarFileParts skip the signing step. Int arguments become decimal
 * strings by appending "". Because every call returns a new map, callers own the result and can
 * change it without affecting other requests.
 */
package fram.drm.byzr.com.douruimi.util;

import android.content.Context;
import android.text.TextUtils;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import fram.drm.byzr.com.douruimi.manager.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class RequestParams {

    /**
     * A new map per call keeps requests from sharing state. Capacity 6 is only a sizing hint, so
     * larger maps, such as the nine entries of registerParams, simply grow.
     */
    private static Map<String, String> emptyStringMap() {
        return new HashMap<>(6);
    }

    /**
     * Map for multipart bodies keyed by part name; only avatarFileParts uses it.
     */
    private static Map<String, RequestBody> emptyBeanMap() {
        return new HashMap<>(16);
    }

    /**
     * All seven fields are put whatever their value, unlike the builders that skip empty ones, so
     * the signed map holds nine entries.
     */
    public static Map<String, String> registerParams(String mobile, String password
            , String code, String realName, String idcard, String companyId, String referCode
            , String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("mobile", mobile);
        map.put("password", password);
        map.put("idcard", idcard);
        map.put("realName", realName);
        map.put("referCode", referCode);
        map.put("companyId", companyId);
        map.put("code", code);

        return signParams(map, signKey);
    }

    /**
     * Two fields; after signing, the map holds mobile, password, vc and sign.
     */
    public static Map<String, String> loginParams(String mobile, String password, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("mobile", mobile);
        map.put("password", password);
        return signParams(map, signKey);
    }

    /**
     * msgType is an int sent as its decimal string, e.g. 2 becomes "2".
     */
    public static Map<String, String> smsCodeParams(String mobile, int msgType, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("mobile", mobile);
        map.put("msgType", msgType + "");
        return signParams(map, signKey);
    }

    /**
     * No fields of its own; the returned map carries only vc and sign.
     */
    public static Map<String, String> recommendGoodsParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * type is put as given, even when empty; typeIntParams is the int form of the same key.
     */
    public static Map<String, String> typeParams(String type, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("type", type);
        return signParams(map, signKey);
    }

    /**
     * A single field, put as given.
     */
    public static Map<String, String> companyNameParams(String companyName, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("companyName", companyName);
        return signParams(map, signKey);
    }

    /**
     * Phone and name come from UserSession.getUserInfo. When no profile is loaded, that call
     * clears the token, opens MainActivity and hands back a new UserInfoBean, whose values are
     * then used here.
     */
    public static Map<String, String> complaintParams(String type, String content, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("type", type);
        map.put("content", content);
        map.put("complaintTel", UserSession.getInstance().getUserInfo().getPhone());
        map.put("complainant", UserSession.getInstance().getUserInfo().getName());
        return signParams(map, signKey);
    }

    /**
     * Takes page then limit; pageLimitParams, limitPageParams, overdueListParams and
     * repaymentListParams all produce the same two keys, e.g. page 1 and limit 10 give "1" and
     * "10".
     */
    public static Map<String, String> pageLimitParams(int page, int limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("page", page + "");
        map.put("limit", limit + "");
        return signParams(map, signKey);
    }

    /**
     * dId is put as given.
     */
    public static Map<String, String> deviceParams(String dId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("dId", dId);
        return signParams(map, signKey);
    }

    /**
     * Takes limit before page, the reverse of pageLimitParams, so swapping the arguments at a call
     * site sends each value under the other key.
     */
    public static Map<String, String> limitPageParams(int limit, int page, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("limit", limit + "");
        map.put("page", page + "");
        return signParams(map, signKey);
    }

    /**
     * Each field is optional: an empty or null value is left out, so a call with all three empty
     * signs a map holding only vc. sex is already a String, so appending "" leaves it unchanged.
     */
    public static Map<String, String> profileParams(String icon, String sex, String mobile, String signKey) {
        Map<String, String> map = emptyStringMap();
        if (!TextUtils.isEmpty(icon)) {
            map.put("icon", icon);
        }
        if (!TextUtils.isEmpty(sex)) {
            map.put("sex", sex + "");
        }
        if (!TextUtils.isEmpty(mobile)) {
            map.put("mobile", mobile);
        }
        return signParams(map, signKey);
    }

    /**
     * Signed map with no fields of its own.
     */
    public static Map<String, String> userInfoParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * All three fields are put, even when empty.
     */
    public static Map<String, String> resetPasswordParams(String mobile, String code, String password, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("password", password);
        return signParams(map, signKey);
    }

    /**
     * Puts the icon value as a text field; avatarFileParts is the builder for sending image bytes.
     */
    public static Map<String, String> iconParams(String icon, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("icon", icon);
        return signParams(map, signKey);
    }

    /**
     * Both fields are always put.
     */
    public static Map<String, String> verifyCodeParams(String mobile, String code, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("mobile", mobile);
        map.put("code", code);
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> provincesParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * Both passwords are put as given.
     */
    public static Map<String, String> passwordChangeParams(String oldPassword, String newPassword, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("oldPassword", oldPassword);
        map.put("newPassword", newPassword);
        return signParams(map, signKey);
    }

    /**
     * Sends the current mobile, the code and the new mobile together, all three always present.
     */
    public static Map<String, String> changeMobileParams(String mobile, String code, String newMobile
            , String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("mobile", mobile);
        map.put("code", code);
        map.put("newMobile", newMobile);
        return signParams(map, signKey);
    }

    /**
     * pageNo and limit are always put; type and isread are added only when non-empty, so passing
     * "" for either leaves that key out of the request.
     */
    public static Map<String, String> messageParams(String pageNo, String limit
            , String type, String isread, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("pageNo", pageNo);
        map.put("limit", limit);
        if (!TextUtils.isEmpty(type)) {
            map.put("type", type);
        }
        if (!TextUtils.isEmpty(isread)) {
            map.put("isread", isread);
        }
        return signParams(map, signKey);
    }

    /**
     * Every field is optional: with pageNo "1" and the rest empty, the map ends up holding pageNo,
     * vc and sign.
     */
    public static Map<String, String> searchParams(String pageNo, String limit
            , String phone, String startTime, String endTime, String signKey) {
        Map<String, String> map = emptyStringMap();
        if (!TextUtils.isEmpty(pageNo)) {
            map.put("pageNo", pageNo);
        }
        if (!TextUtils.isEmpty(limit)) {
            map.put("limit", limit);
        }
        if (!TextUtils.isEmpty(phone)) {
            map.put("phone", phone);
        }
        if (!TextUtils.isEmpty(startTime)) {
            map.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            map.put("endTime", endTime);
        }
        return signParams(map, signKey);
    }

    /**
     * Same keys as pageLimitParams, built from ints.
     */
    public static Map<String, String> overdueListParams(int page, int limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("limit", limit + "");
        map.put("page", page + "");
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> addressListParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * provinceId is put as given.
     */
    public static Map<String, String> provinceParams(String provinceId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("provinceId", provinceId);
        return signParams(map, signKey);
    }

    /**
     * isDefault is an int sent as text, e.g. 1 becomes "1". id is put even when null or empty,
     * unlike the optional fields in other builders.
     */
    public static Map<String, String> addressParams(String address, int isDefault, String areaId
            , String name, String phone, String id, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("address", address);
        map.put("isDefault", isDefault + "");
        map.put("areaId", areaId);
        map.put("name", name);
        map.put("phone", phone);
        map.put("id", id);

        return signParams(map, signKey);
    }

    /**
     * limit is fixed at "20" whatever the caller wants. Empty optional fields are left out.
     */
    public static Map<String, String> goodsListParams(String page, String categoryId, String sortType
            , String sortField, String keyword, String recommend, String discountId, String signKey) {
        Map<String, String> map = emptyStringMap();
        // page is put even when empty. Example: page "2", categoryId "7", keyword "" gives page,
        // limit, categoryId, vc and sign.
        map.put("page", page);
        map.put("limit", "20");
        if (!TextUtils.isEmpty(categoryId)) {
            map.put("categoryId", categoryId);
        }
        if (!TextUtils.isEmpty(sortType)) {
            // sortType and sortField are already Strings, so the appended "" does not change them.
            map.put("sortType", sortType + "");
        }
        if (!TextUtils.isEmpty(sortField)) {
            map.put("sortField", sortField + "");
        }
        if (!TextUtils.isEmpty(keyword)) {
            map.put("keyword", keyword);
        }
        if (!TextUtils.isEmpty(recommend)) {
            map.put("recommend", recommend);
        }
        if (!TextUtils.isEmpty(discountId)) {
            map.put("discountId", discountId);
        }
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> goodsCategoriesParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * A single data string; cartSettlementParams builds the same shape.
     */
    public static Map<String, String> dataParams(String data, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("data", data);
        return signParams(map, signKey);
    }

    /**
     * Both fields are always put.
     */
    public static Map<String, String> gidAccountParams(String gid, String account, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("gid", gid);
        map.put("account", account);
        return signParams(map, signKey);
    }

    /**
     * A single id; deleteAddressParams builds the same shape.
     */
    public static Map<String, String> idParams(String id, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("id", id);
        return signParams(map, signKey);
    }

    /**
     * page and status are strings, put as given.
     */
    public static Map<String, String> pageStatusParams(String page, String status, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("page", page);
        map.put("status", status);
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> mallSettingsParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * A single field.
     */
    public static Map<String, String> applyMsgParams(String applyMsg, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("applyMsg", applyMsg);
        return signParams(map, signKey);
    }

    /**
     * Both fields are always put.
     */
    public static Map<String, String> newPasswordParams(String newPassword, String code, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("newPassword", newPassword);
        map.put("code", code);
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> repaymentTypesParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * cityId is put as given.
     */
    public static Map<String, String> cityParams(String cityId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("cityId", cityId);
        return signParams(map, signKey);
    }

    /**
     * payPassword is always put here, while payParams adds it only when non-empty.
     */
    public static Map<String, String> payPasswordParams(String payPassword, String orderId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("payPassword", payPassword);
        map.put("orderId", orderId);
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> beanCountParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * A single id.
     */
    public static Map<String, String> deleteAddressParams(String id, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("id", id);
        return signParams(map, signKey);
    }

    /**
     * page and limit arrive as strings here, unlike the int-based page builders.
     */
    public static Map<String, String> userCommentsParams(String page, String limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("page", page);
        map.put("limit", limit);
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> messageIndexParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * A single gid.
     */
    public static Map<String, String> gidParams(String gid, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("gid", gid);
        return signParams(map, signKey);
    }

    /**
     * Same two keys as userCommentsParams.
     */
    public static Map<String, String> refundListParams(String page, String limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("page", page);
        map.put("limit", limit);
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> logoutParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * A single data field.
     */
    public static Map<String, String> cartSettlementParams(String data, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("data", data);
        return signParams(map, signKey);
    }

    /**
     * Both fields are always put, amount as given text.
     */
    public static Map<String, String> gidAmountParams(String gid, String amount, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("gid", gid);
        map.put("amount", amount);
        return signParams(map, signKey);
    }

    /**
     * Map holding only the sign key, without version code or signature.
     */
    public static synchronized Map<String, String> signKeyMap(String signKey) {
        // A new map is returned on every call. Being static synchronized, this shares the class
        // lock with signParams.
        HashMap<String, String> map = new HashMap<>(6);
        map.put("sign_key", signKey);
        return map;
    }

    /**
     * A single code field.
     */
    public static Map<String, String> earnestCodeParams(String code, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("code", code);
        return signParams(map, signKey);
    }

    /**
     * pageNo and limit are always put, unlike searchParams, where both are optional.
     */
    public static Map<String, String> pageNoParams(String pageNo, String limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("pageNo", pageNo);
        map.put("limit", limit);
        return signParams(map, signKey);
    }

    /**
     * A single code field.
     */
    public static Map<String, String> couponCodeParams(String code, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("code", code);
        return signParams(map, signKey);
    }

    /**
     * Both fields are always put.
     */
    public static Map<String, String> rechargeParams(String rechargePrice, String rechargeMode, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("rechargePrice", rechargePrice);
        map.put("rechargeMode", rechargeMode);
        return signParams(map, signKey);
    }

    /**
     * A single code field.
     */
    public static Map<String, String> yardCodeParams(String code, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("code", code);
        return signParams(map, signKey);
    }

    /**
     * A single orderId; orderDetailParams builds the same shape.
     */
    public static Map<String, String> cancelOrderParams(String orderId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("orderId", orderId);
        return signParams(map, signKey);
    }

    /**
     * A single orderId.
     */
    public static Map<String, String> orderDetailParams(String orderId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("orderId", orderId);
        return signParams(map, signKey);
    }

    /**
     * ids is passed through as one string.
     */
    public static Map<String, String> idsParams(String ids, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("ids", ids);
        return signParams(map, signKey);
    }

    public static Map<String, String> vcParams(String vc, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("vc", vc);
        return signParams(map, signKey);
    }

    /**
     * ids is passed through as one string.
     */
    public static Map<String, String> messageReadParams(String ids, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("ids", ids);
        return signParams(map, signKey);
    }

    /**
     * payAmount, orderCode and payType are always put, and the other three only when non-empty.
     * Example: payPassword "" with payBatch "1" gives payAmount, orderCode, payType, payBatch, vc
     * and sign.
     */
    public static Map<String, String> payParams(String payAmount, String orderCode, String payType
            , String payPassword, String payBatch, String repaymentType, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("payAmount", payAmount);
        map.put("orderCode", orderCode);
        map.put("payType", payType);
        if (!TextUtils.isEmpty(payPassword)) {
            map.put("payPassword", payPassword);
        }
        if (!TextUtils.isEmpty(payBatch)) {
            map.put("payBatch", payBatch);
        }
        if (!TextUtils.isEmpty(repaymentType)) {
            map.put("repaymentType", repaymentType);
        }
        return signParams(map, signKey);
    }

    /**
     * All three fields are put, unlike payParams, where payBatch and repaymentType are optional.
     */
    public static Map<String, String> repaymentParams(String payAmount, String payBatch, String repaymentType, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("payAmount", payAmount);
        map.put("payBatch", payBatch);
        map.put("repaymentType", repaymentType);
        return signParams(map, signKey);
    }

    /**
     * All four fields are always put.
     */
    public static Map<String, String> withdrawParams(String cashPrice, String bank, String bankNo, String password, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("cashPrice", cashPrice);
        map.put("bank", bank);
        map.put("bankNo", bankNo);
        map.put("password", password);
        return signParams(map, signKey);
    }

    /**
     * All five fields are put even when empty, remark and imgPath included.
     */
    public static Map<String, String> refundParams(String orderId, String orderGoodsIds, String remark
            , String imgPath, String refundCount, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("orderId", orderId);
        map.put("orderGoodsIds", orderGoodsIds);
        map.put("remark", remark);
        map.put("imgPath", imgPath);
        map.put("refundCount", refundCount);
        return signParams(map, signKey);
    }

    /**
     * All four fields are always put; the parameter order differs from timeRangeParams.
     */
    public static Map<String, String> timeRangePageParams(String pageNo, String limit, String endTime, String startTime, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("endTime", endTime);
        map.put("startTime", startTime);
        map.put("pageNo", pageNo);
        map.put("limit", limit);

        return signParams(map, signKey);
    }

    /**
     * All five fields are always put.
     */
    public static Map<String, String> timeRangeParams(String startTime, String endTime
            , String page, String limit, String type, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("startTime", startTime);
        map.put("endTime", endTime);
        map.put("page", page);
        map.put("limit", limit);
        map.put("type", type);
        return signParams(map, signKey);
    }

    /**
     * Same keys as pageLimitParams, built from ints.
     */
    public static Map<String, String> repaymentListParams(int page, int limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("limit", limit + "");
        map.put("page", page + "");
        return signParams(map, signKey);
    }

    /**
     * Both fields are always put.
     */
    public static Map<String, String> pageGoodsParams(String page, String goodsId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("page", page);
        map.put("goodsId", goodsId);
        return signParams(map, signKey);
    }

    /**
     * All three fields are always put.
     */
    public static Map<String, String> memberParams(String page, String limit, String memberId, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("page", page);
        map.put("limit", limit);
        map.put("memberId", memberId);
        return signParams(map, signKey);
    }

    /**
     * password is added only when non-empty; ids, payAmount and payType are always put.
     */
    public static Map<String, String> batchPayParams(String ids, String payAmount, String payType, String password, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("ids", ids);
        if (!TextUtils.isEmpty(password)) {
            map.put("password", password);
        }
        map.put("payAmount", payAmount);
        map.put("payType", payType);
        return signParams(map, signKey);
    }

    /**
     * All five fields are always put, score as given text.
     */
    public static Map<String, String> commentParams(String goodsId, String content, String score, String type, String orderNo, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("goodsId", goodsId);
        map.put("content", content);
        map.put("score", score);
        map.put("type", type);
        map.put("orderNo", orderNo);
        return signParams(map, signKey);
    }

    /**
     * data is always put; couponIds, earnestUse and normalBeanUse only when non-empty.
     */
    public static Map<String, String> orderPreviewParams(String data, String couponIds, String earnestUse, String normalBeanUse, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("data", data);
        if (!TextUtils.isEmpty(couponIds)) {
            map.put("couponIds", couponIds);
        }
        if (!TextUtils.isEmpty(earnestUse)) {
            map.put("earnestUse", earnestUse);
        }
        if (!TextUtils.isEmpty(normalBeanUse)) {
            map.put("normalBeanUse", normalBeanUse);
        }
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> creditInfoParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * type is an int sent as text, e.g. 3 becomes "3".
     */
    public static Map<String, String> typeIntParams(int type, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("type", type + "");
        return signParams(map, signKey);
    }

    /**
     * data, payAmount, addrId, deliveryMode and invoiceType are always put, and the other five
     * only when non-empty. With no coupons, bean use or invoice details, the map holds those five
     * fields plus vc and sign.
     */
    public static Map<String, String> orderSubmitParams(String data, String couponIds, String earnestUse, String normalBeanUse, String payAmount, String addrId, String deliveryMode, String invoiceType, String invoiceCode, String invoiceName, String signKey) {
        Map<String, String> map = emptyStringMap();
        map.put("data", data);
        if (!TextUtils.isEmpty(couponIds)) {
            map.put("couponIds", couponIds);
        }
        if (!TextUtils.isEmpty(earnestUse)) {
            map.put("earnestUse", earnestUse);
        }
        if (!TextUtils.isEmpty(normalBeanUse)) {
            map.put("normalBeanUse", normalBeanUse);
        }
        map.put("payAmount", payAmount);
        map.put("addrId", addrId);
        map.put("deliveryMode", deliveryMode);
        map.put("invoiceType", invoiceType);
        if (!TextUtils.isEmpty(invoiceCode)) {
            map.put("invoiceCode", invoiceCode);
        }
        if (!TextUtils.isEmpty(invoiceName)) {
            map.put("invoiceName", invoiceName);
        }

        return signParams(map, signKey);
    }

    /**
     * A state of -1 leaves the key out, while any other value, 0 included, is sent. Example: state
     * -1, page 1, limit 10 gives page, limit, vc and sign.
     */
    public static Map<String, String> stateListParams(int state, int page, int limit, String signKey) {
        Map<String, String> map = emptyStringMap();
        if (state != -1) {
            map.put("state", state + "");
        }
        map.put("page", page + "");
        map.put("limit", limit + "");
        return signParams(map, signKey);
    }

    /**
     * Only vc and sign.
     */
    public static Map<String, String> shopCartParams(String signKey) {
        return signParams(emptyStringMap(), signKey);
    }

    /**
     * Adds the version code and the request signature.
     */
    private static synchronized Map<String, String> signParams(Map<String, String> map, String signKey) {
        // vc is put before signing, so the signer receives it along with the builder's fields.
        map.put("vc", CommonUtils.getVersionCode((Context) null) + "");
        // The builder's own map is signed and returned, so it is changed in place rather than
        // copied.
        String sign = SignUtil.sign(map, null, signKey, false);
        // sign is added after it is computed, so it is not among the entries passed to the signer.
        map.put("sign", sign);
        return map;
    }

    /**
     * Not signed and carries no vc; a null or missing file yields an empty map.
     */
    public static Map<String, RequestBody> avatarFileParts(File file, String signKey) {
        Map<String, RequestBody> map = emptyBeanMap();
        if (file != null && file.exists()) {
            // When used as a part name wrapped in name="…", this key closes the quote and adds
            // filename="icon.png", giving a part named file with that filename.
            map.put("file\"; filename=\"icon.png", RequestBody.create(MediaType.parse("image/png"), file));
        }
        return map;
    }
}
