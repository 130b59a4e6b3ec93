package server;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.BackendServer.decimal;
import static server.BackendServer.empty;
import static server.BackendServer.format;
import static server.BackendServer.longNumber;
import static server.BackendServer.money;
import static server.BackendServer.number;
import static server.BackendServer.page;
import static server.BackendServer.pick;
import static server.BackendServer.refusal;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Mine: profile changes, passwords, phone, complaints, messages, beans, sales, scans, mall settings.
 * <p>
 * Collections: "messages" {id, memberId, type (1 user, 2 system), title, content, createTime, isRead}
 * (shared with HomeApi's api/msg/read); "beanTypes" {beanType, price, bonus, time} (the figures of
 * each bean type; the count held is the user's goldBean / normalBean / goldBlBean);
 * "beanRecords" {id, memberId, beanType (1 gold, 2 normal, 3 bole), num, ordercode, time (ms),
 * beanstate}: the beans each order brought; "complaints"; "yardCoupons" (offline cash coupon codes).
 * A sales manager's team are the users whose referCode is the manager's id (the register link of
 * the manager's QR code carries it).
 */
class MineApi {

    private static final String TYPE_CHANGE = "6";

    private final BackendServer server;
    private final Store store;

    MineApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        server.route("POST", "api/user/info/completion", this::completeInfo);
        server.route("POST", "api/user/headicon", this::headIcon);
        server.route("POST", "api/user/password/change", this::changePassword);
        server.route("POST", "api/user/paypassword/change", this::changePayPassword);
        server.route("POST", "api/user/updatePhone", this::updatePhone);
        server.route("POST", "api/complaint/edit", this::complaint);
        server.route("GET", "api/msg/index", this::messageIndex);
        server.route("GET", "api/msg/my/list", this::messages);
        server.route("GET", "api/bean/beanCount", this::beanCount);
        server.route("GET", "api/bean/detail", this::beanDetail);
        server.route("GET", "api/user/salerTheUser", this::salesTeam);
        server.route("GET", "api/orders/memberOrderlist", this::memberOrders);
        server.route("POST", "api/coupons/receipt", this::receiveCoupon);
        server.route("POST", "api/coupons/yardActivity/active", this::activateCashCoupon);
        server.route("GET", "api/company/getMallSettings", this::mallSettings);
    }

    /** icon, sex, mobile: each one sent (non-empty) replaces the user's field. */
    private Object completeInfo(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (!empty(request.param("icon"))) {
            user.put("icon", request.param("icon"));
        }
        if (!empty(request.param("sex"))) {
            user.put("sex", (long) request.intParam("sex", 0));
        }
        if (!empty(request.param("mobile"))) {
            user.put("phone", request.param("mobile"));
        }
        return null;
    }

    /** icon: the uploaded image's address becomes the avatar. */
    private Object headIcon(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (empty(request.param("icon"))) {
            throw refusal("请上传头像");
        }
        user.put("icon", request.param("icon"));
        return null;
    }

    /** oldPassword, newPassword. */
    private Object changePassword(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (!String.valueOf(user.get("password")).equals(request.param("oldPassword"))) {
            throw refusal("原密码错误");
        }
        if (empty(request.param("newPassword"))) {
            throw refusal("请输入新密码");
        }
        user.put("password", request.param("newPassword"));
        return null;
    }

    /** newPassword, code (msgType 6, sent to the user's phone). */
    private Object changePayPassword(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        String password = request.param("newPassword");
        if (password == null || !password.matches("\\d{6}")) {
            throw refusal("支付密码须为6位数字");
        }
        store.takeSmsCode(String.valueOf(user.get("phone")), TYPE_CHANGE, request.param("code"));
        user.put("payPassword", password);
        return null;
    }

    /** mobile (the current one), code (msgType 6, sent to it), newMobile. */
    private Object updatePhone(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        String mobile = request.param("mobile");
        String newMobile = request.param("newMobile") == null ? "" : request.param("newMobile").trim();
        if (!newMobile.matches("1[3-9]\\d{9}")) {
            throw refusal("请输入正确的手机号");
        }
        if (store.find("users", "phone", newMobile) != null) {
            throw refusal("该手机号已注册");
        }
        if (!String.valueOf(user.get("phone")).equals(mobile)) {
            throw refusal("验证码错误或已失效");
        }
        store.takeSmsCode(mobile, TYPE_CHANGE, request.param("code"));
        user.put("phone", newMobile);
        return null;
    }

    /** type, content, complaintTel, complainant: kept in "complaints". */
    private Object complaint(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (empty(request.param("content"))) {
            throw refusal("内容不能为空");
        }
        Map<String, Object> complaint = new LinkedHashMap<>();
        complaint.put("id", store.nextId("complaints"));
        complaint.put("memberId", user.get("id"));
        complaint.put("type", request.param("type"));
        complaint.put("content", request.param("content"));
        complaint.put("complaintTel", request.param("complaintTel"));
        complaint.put("complainant", request.param("complainant"));
        store.list("complaints").add(complaint);
        return null;
    }

    /** The user's messages of one type, newest first. */
    private List<Map<String, Object>> messagesOf(Map<String, Object> user, int type) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> message : store.findAll("messages", "memberId", user.get("id"))) {
            if (String.valueOf(type).equals(String.valueOf(message.get("type")))) {
                found.add(message);
            }
        }
        found.sort((a, b) -> String.valueOf(b.get("createTime")).compareTo(String.valueOf(a.get("createTime"))));
        return found;
    }

    /** PushMessageCenterBean: the latest message and the unread count of each type. */
    private Object messageIndex(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> reply = new LinkedHashMap<>();
        String[][] keys = {{"memberMessage", "memberCount"}, {"systemMessage", "systemCount"}};
        for (int type = 1; type <= 2; type++) {
            List<Map<String, Object>> latest = new ArrayList<>();
            int unread = 0;
            for (Map<String, Object> message : messagesOf(user, type)) {
                if (latest.isEmpty()) {
                    latest.add(pick(message, "createTime", "content"));
                }
                if (!"1".equals(String.valueOf(message.get("isRead")))) {
                    unread++;
                }
            }
            reply.put(keys[type - 1][0], latest);
            reply.put(keys[type - 1][1], unread);
        }
        return reply;
    }

    /** pageNo, limit, type, isread (0 unread, 1 read): PushMessageListBean {page:{pages, records}}. */
    private Object messages(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        String isRead = request.param("isread");
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> message : messagesOf(user, request.intParam("type", 0))) {
            String read = "1".equals(String.valueOf(message.get("isRead"))) ? "1" : "0";
            if (empty(isRead) || read.equals(isRead.trim())) {
                Map<String, Object> item = pick(message, "id", "title", "content", "createTime");
                item.put("isRead", Long.parseLong(read));
                all.add(item);
            }
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("page", page(all, request.intParam("pageNo", 1), request.intParam("limit", 10)));
        return reply;
    }

    /** The user's count of a bean type: its goldBean (1), normalBean (2) or goldBlBean (3). */
    private static long beansHeld(Map<String, Object> user, int beanType) {
        return longNumber(user.get(beanType == 1 ? "goldBean" : beanType == 2 ? "normalBean" : "goldBlBean"));
    }

    /** [BeanCounModel]: per type the count held, the usable count, its worth (count x price), bonus and time. */
    private Object beanCount(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> type : store.list("beanTypes")) {
            int beanType = number(type.get("beanType"));
            long held = beansHeld(user, beanType);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("beanType", beanType);
            item.put("totalNum", held);
            item.put("usableNum", held);
            item.put("bonus", type.get("bonus"));
            item.put("worth", money(decimal(type.get("price")).multiply(BigDecimal.valueOf(held))));
            item.put("time", type.get("time"));
            reply.add(item);
        }
        return reply;
    }

    /** "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" as ms; the fallback when empty. */
    private static long time(String text, long fallback) {
        if (empty(text)) {
            return fallback;
        }
        String pattern = text.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim()).getTime();
        } catch (ParseException e) {
            throw refusal("时间格式错误");
        }
    }

    /** The member's bean records in the window [from, to], in time order. */
    private List<Map<String, Object>> beanRecords(Object memberId, long from, long to) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : store.findAll("beanRecords", "memberId", memberId)) {
            long at = longNumber(record.get("time"));
            if (at >= from && at <= to) {
                found.add(record);
            }
        }
        found.sort((a, b) -> Long.compare(longNumber(a.get("time")), longNumber(b.get("time"))));
        return found;
    }

    /** startTime, endTime (may be empty), page, limit, type: PageModel of BeanDetailModel, newest first. */
    private Object beanDetail(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> record : beanRecords(user.get("id"), time(request.param("startTime"), 0),
                time(request.param("endTime"), Long.MAX_VALUE))) {
            if (String.valueOf(request.intParam("type", 0)).equals(String.valueOf(record.get("beanType")))) {
                long num = number(record.get("num"));
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("num", (num > 0 ? "+" : "") + num);
                item.put("ordercode", record.get("ordercode"));
                item.put("time", longNumber(record.get("time")));
                item.put("beanstate", record.get("beanstate"));
                all.add(0, item);
            }
        }
        return page(all, request.intParam("page", 1), request.intParam("limit", 20));
    }

    /** The sales manager asking (userRole 1), else refused. */
    private Map<String, Object> manager(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (!"1".equals(String.valueOf(user.get("userRole")))) {
            throw refusal("您不是销售经理");
        }
        return user;
    }

    /** The beans of each type among the records, indexed by beanType (1 gold, 2 normal, 3 goldBl). */
    private static long[] beanSums(List<Map<String, Object>> records) {
        long[] sums = new long[4];
        for (Map<String, Object> record : records) {
            int type = number(record.get("beanType"));
            if (type >= 1 && type <= 3) {
                sums[type] += number(record.get("num"));
            }
        }
        return sums;
    }

    /** The records grouped by order code, in time order. */
    private static Map<String, List<Map<String, Object>>> byOrder(List<Map<String, Object>> records) {
        Map<String, List<Map<String, Object>>> orders = new LinkedHashMap<>();
        for (Map<String, Object> record : records) {
            orders.computeIfAbsent(String.valueOf(record.get("ordercode")), code -> new ArrayList<>()).add(record);
        }
        return orders;
    }

    /**
     * pageNo, limit, phone, startTime, endTime: PageModel of SalesListBean, the manager's members
     * with the beans and orders their purchases brought within the window.
     */
    private Object salesTeam(BackendServer.Request request) {
        Map<String, Object> manager = manager(request);
        long from = time(request.param("startTime"), 0);
        long to = time(request.param("endTime"), Long.MAX_VALUE);
        String phone = request.param("phone") == null ? "" : request.param("phone").trim();
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> member : store.findAll("users", "referCode", manager.get("id"))) {
            if (!String.valueOf(member.get("phone")).contains(phone)) {
                continue;
            }
            List<Map<String, Object>> records = beanRecords(member.get("id"), from, to);
            long[] sums = beanSums(records);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", member.get("id"));
            item.put("phone", member.get("phone"));
            item.put("name", member.get("name"));
            item.put("creatTime", format(from, "yyyy-MM-dd"));
            item.put("nowTime", format(Math.min(to, System.currentTimeMillis()), "yyyy-MM-dd"));
            item.put("goldbeannum", String.valueOf(sums[1]));
            item.put("freezePublicBean", String.valueOf(sums[2]));
            item.put("goldbeanblnum", String.valueOf(sums[3]));
            item.put("totalCount", byOrder(records).size());
            all.add(item);
        }
        return page(all, request.intParam("pageNo", 1), request.intParam("limit", 10));
    }

    /** page, limit, memberId (one of the manager's members): PageModel of SaleDetailListBean, one per order. */
    private Object memberOrders(BackendServer.Request request) {
        Map<String, Object> manager = manager(request);
        Map<String, Object> member = store.find("users", "id", request.param("memberId"));
        if (member == null || !String.valueOf(manager.get("id")).equals(String.valueOf(member.get("referCode")))) {
            throw refusal("该用户不是您的客户");
        }
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map.Entry<String, List<Map<String, Object>>> order : byOrder(beanRecords(member.get("id"), 0, Long.MAX_VALUE)).entrySet()) {
            long[] sums = beanSums(order.getValue());
            long at = longNumber(order.getValue().get(0).get("time"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("orderNo", order.getKey());
            item.put("time", format(at, "yyyy-MM-dd HH:mm"));
            item.put("creatTime", format(at, "yyyy-MM-dd"));
            item.put("nowTime", format(System.currentTimeMillis(), "yyyy-MM-dd"));
            item.put("goldNum", String.valueOf(sums[1]));
            item.put("ibeannum", String.valueOf(sums[2]));
            item.put("blGoldNum", String.valueOf(sums[3]));
            all.add(0, item);
        }
        return page(all, request.intParam("page", 1), request.intParam("limit", 10));
    }

    /** code (a scanned "04" code): the coupon of "coupons" with this code goes to the user. */
    private Object receiveCoupon(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> coupon = store.find("coupons", "code", request.param("code"));
        if (coupon == null) {
            throw refusal("无效的优惠券");
        }
        if (store.findOwn("userCoupons", "couponId", coupon.get("id"), "memberId", user) != null) {
            throw refusal("您已领取过该优惠券");
        }
        giveCoupon(user, coupon);
        return null;
    }

    /** code (a scanned "05" code): an offline cash coupon of "yardCoupons", good once, goes to the user. */
    private Object activateCashCoupon(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> coupon = store.find("yardCoupons", "code", request.param("code"));
        if (coupon == null) {
            throw refusal("无效的现金券");
        }
        if (coupon.get("memberId") != null) {
            throw refusal("该现金券已被激活");
        }
        coupon.put("memberId", user.get("id"));
        giveCoupon(user, coupon);
        return null;
    }

    /** A held coupon (status 0) for the user, with the coupon's own fields. */
    private void giveCoupon(Map<String, Object> user, Map<String, Object> coupon) {
        Map<String, Object> held = new LinkedHashMap<>(coupon);
        held.remove("code");
        held.put("couponId", coupon.get("id"));
        held.put("id", store.nextId("userCoupons"));
        held.put("memberId", user.get("id"));
        held.put("status", 0L);
        store.list("userCoupons").add(held);
    }

    /** ChargeOutLineBean. */
    private Object mallSettings(BackendServer.Request request) {
        return store.object("mallSettings");
    }
}
