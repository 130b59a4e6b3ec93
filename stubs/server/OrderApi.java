/*
 * Serves the app's routes for orders, payment, credit repayment, comments, refunds and footprints
 * by reading and changing maps in the in-memory Store, with every handler working on the request's
 * user. Each order moves through numbered states: 9 and 0 can be cancelled to 4, paying moves 0 to
 * 1, receipt moves 2 to 3, and only state 3 accepts comments and refunds. Pocket and credit
 * payments and pocket repayments change the user's banlance and creditline straight away, after
 * the pay password is checked. WeChat and offline choices leave the order or its bills unpaid.
 */
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import static server.BackendServer.decimal;
import static server.BackendServer.format;
import static server.BackendServer.money;
import static server.BackendServer.number;
import static server.BackendServer.page;
import static server.BackendServer.pick;
import static server.BackendServer.refusal;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Orders: orders, payment, recharge, credit repayment, refunds, comments, footprints.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 * <p>
 * Collections: "orders" (created by ShopApi's api/orders/confirm), "users" (banlance, creditline,
 * payPassword), "creditBills", "creditRepayments" and "balanceRecords" (CreditApi's, which also
 * answers the installment plan and the image upload), "comments", "refunds", "viewRecords",
 * "wechatPrepays", and the object "wechatPay" (the merchant's appId, partnerId, apiKey).
 * WeChat pay only hands out prepay data: no payment completes here.
 */
class OrderApi {

    private static final int WECHAT = 0;
    private static final int CREDIT = 2;
    private static final int POCKET = 3;
    private static final int OFFLINE = 4;
    /** pay screens show a dialog for this code (not enough balance / credit, WeChat failure) */
    private static final int PAY_REFUSED = 25;

    private final BackendServer server;
    private final Store store;

    OrderApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        server.route("GET", "api/orders/list", this::orders);
        server.route("GET", "api/orders/detail", this::orderDetail);
        server.route("POST", "api/orders/cancel", this::cancel);
        server.route("POST", "api/orders/receipt", this::receipt);
        server.route("POST", "api/pay/", this::pay);
        server.route("POST", "api/pay/recharge", this::recharge);
        server.route("POST", "api/beancredit/repayment", this::repay);
        server.route("POST", "api/goods/comment", this::comment);
        server.route("GET", "api/user/comment/list", this::myComments);
        server.route("POST", "api/refund/apply", this::applyRefund);
        server.route("GET", "api/refund/list", this::refunds);
        server.route("GET", "api/goodsViewRecord/list", this::viewRecords);
        server.route("GET", "api/goodsViewRecord/del", this::deleteViewRecords);
    }

    // ------------------------------------------------------------------ orders

    /** state: the list tab (1 booked, 2 to pay, 3 to send, 4 to receive; none = all), page, limit. */
    private Object orders(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        String tab = request.param("state");
        Integer state = tab == null ? null : new int[]{-1, 9, 0, 1, 2}[Math.max(0, Math.min(4, request.intParam("state", 0)))];
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = store.findAll("orders", "userId", user.get("id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> order = all.get(i);
            if (state == null || state == number(order.get("state"))) {
                found.add(listItem(order));
            }
        }
        return page(found, request.intParam("page", 1), request.intParam("limit", 20));
    }

    /** An OrderListBean: the order's lines are kept in the shape of its GoodsBean. */
    private static Map<String, Object> listItem(Map<String, Object> order) {
        Map<String, Object> item = pick(order, "orderNo", "realpayPrice", "expressPrice", "totalPrice", "discountPrice", "state", "goods");
        item.put("orderId", order.get("id"));
        return item;
    }

    /** orderId: an OrderDetailBean; the receiver and invoice are kept in its shape. */
    private Object orderDetail(BackendServer.Request request) {
        Map<String, Object> order = order(request.user(), "id", request.param("orderId"));
        Map<String, Object> detail = pick(order, "receiver", "invoice", "payTypeName", "payTime", "orderNo", "orderTime",
                "totalPrice", "expressPrice", "discountPrice", "expressDiscountPrice", "beanDiscountPrice", "couponPrice",
                "earnestDiscountTotalPrice");
        detail.put("payPrice", order.get("realpayPrice"));
        List<Map<String, Object>> goods = new ArrayList<>();
        for (Map<String, Object> line : lines(order)) {
            goods.add(pick(line, "goodsId", "goodsName", "inglePrice", "guige", "icon", "amount", "gift"));
        }
        detail.put("goods", goods);
        return detail;
    }

    /** orderId: a booked or unpaid order becomes cancelled (4). */
    private Object cancel(BackendServer.Request request) {
        Map<String, Object> order = order(request.user(), "id", request.param("orderId"));
        int state = number(order.get("state"));
        if (state != 0 && state != 9) {
            throw refusal("该订单不能取消");
        }
        order.put("state", 4);
        return null;
    }

    /** payPassword, orderId: an order waiting for receipt becomes done (3). */
    private Object receipt(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> order = order(user, "id", request.param("orderId"));
        checkPayPassword(user, request.param("payPassword"));
        if (number(order.get("state")) != 2) {
            throw refusal("该订单不是待收货订单");
        }
        order.put("state", 3);
        return null;
    }

    /** The user's order whose field ("id" or "orderNo") has the value; refuses when there is none. */
    private Map<String, Object> order(Map<String, Object> user, String field, String value) {
        Map<String, Object> order = store.findOwn("orders", field, value, "userId", user);
        if (order == null) {
            throw refusal("订单不存在");
        }
        return order;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> lines(Map<String, Object> order) {
        return (List<Map<String, Object>>) order.get("goods");
    }

    // ------------------------------------------------------------------ payment

    /**
     * payAmount, orderCode (the orderNo), payType (0 WeChat, 2 credit, 3 pocket, 4 offline),
     * payPassword, payBatch, repaymentType. The order's own realpayPrice is what is charged.
     */
    private Object pay(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> order = order(user, "orderNo", request.param("orderCode"));
        if (number(order.get("state")) != 0) {
            throw refusal("该订单不是待付款订单");
        }
        BigDecimal amount = decimal(order.get("realpayPrice"));
        switch (request.intParam("payType", -1)) {
            case WECHAT:
                return prepay(user, "order", String.valueOf(order.get("orderNo")), amount);
            case POCKET: {
                checkPayPassword(user, request.param("payPassword"));
                BigDecimal balance = decimal(user.get("banlance"));
                if (balance.compareTo(amount) < 0) {
                    throw new BackendServer.Refusal(PAY_REFUSED, "零钱余额不足");
                }
                user.put("banlance", money(balance.subtract(amount)));
                CreditApi.addBalanceRecord(store, user, money(amount.negate()), "订单支付", "订单" + order.get("orderNo"), String.valueOf(order.get("orderNo")));
                paid(order, "零钱支付");
                return null;
            }
            case CREDIT: {
                checkPayPassword(user, request.param("payPassword"));
                if (number(user.get("creditOpen")) != 1) {
                    throw refusal("您还未开通信用");
                }
                List<Map<String, Object>> plan = CreditApi.installments(store, amount, request.param("payBatch"), request.param("repaymentType"));
                BigDecimal line = decimal(user.get("creditline"));
                if (line.compareTo(amount) < 0) {
                    throw new BackendServer.Refusal(PAY_REFUSED, "信用余额不足");
                }
                user.put("creditline", money(line.subtract(amount)));
                for (Map<String, Object> stage : plan) {
                    Map<String, Object> bill = new LinkedHashMap<>();
                    bill.put("id", store.nextId("creditBills"));
                    bill.put("userId", user.get("id"));
                    bill.put("orderNo", order.get("orderNo"));
                    bill.put("period", stage.get("period"));
                    bill.put("money", stage.get("money"));
                    bill.put("interest", stage.get("interest"));
                    bill.put("paymentTime", stage.get("paymentTime"));
                    bill.put("state", 0);
                    store.list("creditBills").add(bill);
                }
                paid(order, "信用支付");
                return null;
            }
            case OFFLINE:
                // the order stays unpaid until the remittance is checked by the staff
                order.put("payTypeName", "线下汇款");
                return null;
            default:
                throw refusal("请选择支付方式");
        }
    }

    private void paid(Map<String, Object> order, String payTypeName) {
        order.put("state", 1);
        order.put("payTypeName", payTypeName);
        order.put("payTime", now());
    }

    /** rechargePrice, rechargeMode (1 WeChat): prepay data; the balance changes only when WeChat reports the payment. */
    private Object recharge(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        BigDecimal amount;
        try {
            amount = new BigDecimal(request.param("rechargePrice").trim());
        } catch (RuntimeException e) {
            throw refusal("请输入正确的充值金额");
        }
        if (amount.signum() <= 0) {
            throw refusal("请输入正确的充值金额");
        }
        if (request.intParam("rechargeMode", -1) != 1) {
            throw refusal("请选择支付方式");
        }
        return prepay(user, "recharge", "", amount);
    }

    /** ids ("12-7"), payAmount, payType (0 WeChat, 3 pocket, 4 offline), password: repays the user's unpaid bills. */
    private Object repay(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> bills = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (String id : String.valueOf(request.param("ids")).split("-")) {
            Map<String, Object> bill = store.findOwn("creditBills", "id", id.trim(), "userId", user);
            if (bill == null || number(bill.get("state")) != 0) {
                throw refusal("账单不存在或已还款");
            }
            bills.add(bill);
            total = total.add(decimal(bill.get("money"))).add(decimal(bill.get("interest")));
        }
        switch (request.intParam("payType", -1)) {
            case WECHAT:
                return prepay(user, "repayment", request.param("ids"), total);
            case POCKET: {
                checkPayPassword(user, request.param("password"));
                BigDecimal balance = decimal(user.get("banlance"));
                if (balance.compareTo(total) < 0) {
                    throw new BackendServer.Refusal(PAY_REFUSED, "零钱余额不足");
                }
                user.put("banlance", money(balance.subtract(total)));
                BigDecimal principal = BigDecimal.ZERO;
                for (Map<String, Object> bill : bills) {
                    bill.put("state", 1);
                    principal = principal.add(decimal(bill.get("money")));
                    Map<String, Object> record = new LinkedHashMap<>();
                    record.put("id", store.nextId("creditRepayments"));
                    record.put("userId", user.get("id"));
                    record.put("createTime", System.currentTimeMillis());
                    record.put("money", decimal(bill.get("money")).add(decimal(bill.get("interest"))));
                    record.put("orderNo", bill.get("orderNo"));
                    store.list("creditRepayments").add(record);
                }
                user.put("creditline", money(decimal(user.get("creditline")).add(principal)));
                CreditApi.addBalanceRecord(store, user, money(total.negate()), "信用还款", "还款" + bills.size() + "笔", "");
                return null;
            }
            case OFFLINE:
                // the bills stay unpaid until the remittance is checked by the staff
                checkPayPassword(user, request.param("password"));
                return null;
            default:
                throw refusal("请选择支付方式");
        }
    }

    /** A stored WeChat prepay order and the data the app hands to the WeChat SDK (WeChatPayBean). */
    private Object prepay(Map<String, Object> user, String kind, String ref, BigDecimal amount) {
        Map<String, Object> merchant = store.object("wechatPay");
        // The prepay id is made here from the current time and a random UUID, whereas WeChat Pay
        // gives out prepay ids from its unified order service. The sign below follows WeChat's
        // APP-pay MD5 rule: the key=value pairs in key order, then the merchant key, hashed and
        // upper-cased.
        String prepayId = "wx" + format(System.currentTimeMillis(), "yyyyMMddHHmmss")
                + UUID.randomUUID().toString().replace("-", "").substring(0, 18);
        Map<String, Object> stored = new LinkedHashMap<>();
        stored.put("prepayId", prepayId);
        stored.put("userId", user.get("id"));
        stored.put("kind", kind);
        stored.put("ref", ref);
        stored.put("amount", money(amount));
        stored.put("state", "NOTPAY");
        store.list("wechatPrepays").add(stored);

        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("appId", merchant.get("appId"));
        bean.put("partnerId", merchant.get("partnerId"));
        bean.put("prepayId", prepayId);
        bean.put("packageValue", "Sign=WXPay");
        bean.put("nonceStr", UUID.randomUUID().toString().replace("-", ""));
        bean.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        String signed = "appid=" + bean.get("appId") + "&noncestr=" + bean.get("nonceStr") + "&package=" + bean.get("packageValue")
                + "&partnerid=" + bean.get("partnerId") + "&prepayid=" + prepayId + "&timestamp=" + bean.get("timeStamp")
                + "&key=" + merchant.get("apiKey");
        bean.put("sign", md5(signed).toUpperCase(Locale.ROOT));
        return bean;
    }

    /** Refuses unless the password is the user's pay password (and one is set). */
    static void checkPayPassword(Map<String, Object> user, String password) {
        String stored = user.get("payPassword") == null ? "" : String.valueOf(user.get("payPassword"));
        if (stored.isEmpty()) {
            throw refusal("请先设置支付密码");
        }
        if (!stored.equals(password)) {
            throw refusal("支付密码错误");
        }
    }

    // ------------------------------------------------------------------ comments

    /** goodsId, content, score (1..5), orderNo: comments one goods line of a done order. */
    private Object comment(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> order = store.findOwn("orders", "orderNo", request.param("orderNo"), "userId", user);
        if (order == null || number(order.get("state")) != 3) {
            throw refusal("只能评价已完成的订单");
        }
        int score = request.intParam("score", 0);
        String content = request.param("content") == null ? "" : request.param("content").trim();
        if (score < 1 || score > 5 || content.isEmpty()) {
            throw refusal("请填写评分和评价内容");
        }
        Map<String, Object> line = null;
        for (Map<String, Object> candidate : lines(order)) {
            if (String.valueOf(candidate.get("goodsId")).equals(request.param("goodsId"))) {
                line = candidate;
            }
        }
        if (line == null) {
            throw refusal("订单中没有该商品");
        }
        if (number(line.get("comment")) == 1) {
            throw refusal("您已经评价过该商品");
        }
        line.put("comment", 1);
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", store.nextId("comments"));
        comment.put("userId", user.get("id"));
        comment.put("goodsId", line.get("goodsId"));
        comment.put("orderNo", order.get("orderNo"));
        comment.put("content", content);
        comment.put("score", score);
        comment.put("time", System.currentTimeMillis());
        store.list("comments").add(comment);
        return null;
    }

    /** page, limit: the user's comments, newest first (MyGoodsCommentBean). */
    private Object myComments(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = store.findAll("comments", "userId", user.get("id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> comment = all.get(i);
            Map<String, Object> goods = store.find("goods", "id", comment.get("goodsId"));
            Map<String, Object> bean = pick(goods, "price", "guige");
            bean.put("commentTime", comment.get("time"));
            bean.put("commentContent", comment.get("content"));
            bean.put("goodsName", goods.get("goodName"));
            bean.put("icon", goods.get("path"));
            found.add(bean);
        }
        return page(found, request.intParam("page", 1), request.intParam("limit", 20));
    }

    // ------------------------------------------------------------------ refunds

    /** orderId, orderGoodsIds, remark, imgPath ("a,b"), refundCount: a refund of one line of a done order. */
    private Object applyRefund(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> order = order(user, "id", request.param("orderId"));
        if (number(order.get("state")) != 3) {
            throw refusal("只有已完成的订单可以申请退款");
        }
        Map<String, Object> line = null;
        for (Map<String, Object> candidate : lines(order)) {
            if (String.valueOf(candidate.get("orderGoodsId")).equals(request.param("orderGoodsIds"))) {
                line = candidate;
            }
        }
        if (line == null) {
            throw refusal("订单中没有该商品");
        }
        if (number(line.get("refund")) == 1) {
            throw refusal("该商品已申请退款");
        }
        int count = request.intParam("refundCount", 0);
        if (count < 1 || count > number(line.get("amount"))) {
            throw refusal("退款数量有误");
        }
        line.put("refund", 1);
        Map<String, Object> refund = pick(line, "orderGoodsId", "goodsId", "goodsName", "goodsNo", "guige");
        refund.put("id", store.nextId("refunds"));
        refund.put("userId", user.get("id"));
        refund.put("orderNo", order.get("orderNo"));
        refund.put("refundNo", "TK" + format(System.currentTimeMillis(), "yyyyMMddHHmmss") + refund.get("id"));
        refund.put("pic", line.get("icon"));
        refund.put("refundCount", String.valueOf(count));
        refund.put("refundTotal", money(decimal(line.get("inglePrice")).multiply(new BigDecimal(count))));
        refund.put("totalPayPrice", line.get("totalPrice"));
        refund.put("returnState", 1);
        refund.put("adminRemark", "");
        refund.put("memberRemark", request.param("remark") == null ? "" : request.param("remark"));
        refund.put("imgPath", request.param("imgPath") == null ? "" : request.param("imgPath"));
        refund.put("applyRefundTime", now());
        store.list("refunds").add(refund);
        return null;
    }

    /** page, limit: the user's refunds, newest first (RefundOrderListBean). */
    private Object refunds(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> found = new ArrayList<>();
        List<Map<String, Object>> all = store.findAll("refunds", "userId", user.get("id"));
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> bean = new LinkedHashMap<>(all.get(i));
            bean.remove("userId");
            bean.remove("orderGoodsId");
            bean.remove("imgPath");
            found.add(bean);
        }
        return page(found, request.intParam("page", 1), request.intParam("limit", 20));
    }

    // ------------------------------------------------------------------ footprints

    /** pageNo, limit, startTime and endTime ("yyyy-M-d", both days included): GoodsRecordBean, newest first. */
    private Object viewRecords(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        String from = day(request.param("startTime"));
        String to = day(request.param("endTime"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> record : store.findAll("viewRecords", "userId", user.get("id"))) {
            // a footprint is kept as the days since the view
            long time = System.currentTimeMillis() - number(record.get("daysAgo")) * 24L * 3600 * 1000;
            String day = format(time, "yyyy-MM-dd");
            if ((from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) <= 0)) {
                Map<String, Object> goods = store.find("goods", "id", record.get("goodsId"));
                Map<String, Object> bean = pick(goods, "guige", "price", "goodName");
                bean.put("id", record.get("id"));
                bean.put("viewTime", day);
                bean.put("goods_icon", goods.get("path"));
                bean.put("time", time);
                found.add(bean);
            }
        }
        found.sort((a, b) -> Long.compare((Long) b.get("time"), (Long) a.get("time")));
        for (Map<String, Object> bean : found) {
            bean.remove("time");
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("imgUrl", "");
        reply.put("data", page(found, request.intParam("pageNo", 1), request.intParam("limit", 20)));
        return reply;
    }

    /** ids "3,7": removes those footprints of the user. */
    private Object deleteViewRecords(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        int removed = 0;
        for (String id : String.valueOf(request.param("ids")).split(",")) {
            Map<String, Object> record = store.findOwn("viewRecords", "id", id.trim(), "userId", user);
            if (record != null) {
                store.list("viewRecords").remove(record);
                removed++;
            }
        }
        if (removed == 0) {
            throw refusal("没有要删除的记录");
        }
        return null;
    }

    /** "1998-1-1" -> "1998-01-01"; null when absent or unreadable. */
    private static String day(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
            format.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(format.parse(text.trim()));
        } catch (Exception e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static String now() {
        return format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
