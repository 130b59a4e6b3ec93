package server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.decimal;
import static server.BackendServer.empty;
import static server.BackendServer.format;
import static server.BackendServer.money;
import static server.BackendServer.number;
import static server.BackendServer.page;
import static server.BackendServer.parseList;
import static server.BackendServer.pick;
import static server.BackendServer.refusal;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Shop: goods, categories, cart, order confirmation, coupons, addresses, areas.
 * <p>
 * Collections (field names as the app's models, plus the owner's "userId"):
 * goods {id, categoryId, goodName, goodsNo, guige, price, path (picture), stock, shelves (0 = off the
 * shelf), recommend, createTime ms, depositId (the deposit offer it belongs to), contentPage (the
 * page id of its description), discounts [{id, name, type (1 gift, 2 cash back, other: off), reduce}]};
 * comments {id, goodsId, userId, orderNo, content, score 1..5, time ms};
 * cart {userId, goodsId, amount}; addresses {id, userId, name, phone, address, areaId, fullArea,
 * detailArea, isDefault}; userCoupons {id, memberId, type (1 cash, 2 gift, 3 discount), name, price,
 * condition, giftName, discount, limitTime, status (0 held, 1 used)} (MineApi adds the received ones);
 * earnests {id, memberId, depositId, used} (HomeApi's join adds them) of the deposits {id, name,
 * goodsId, type (2 paid part with gift money, other: a fixed amount), earnestSRPrice, earnestSGPrice,
 * earnestSOPrice}: what is left of a type 2 earnest is kept on the earnest; orders (see confirm).
 */
class ShopApi {

    private static final int GOODS_LIMIT = 20;
    private static final int COMMENT_LIMIT = 5;
    private static final int COUPON_LIMIT = 10;
    /** 每颗普豆抵扣的金额 */
    private static final BigDecimal BEAN_VALUE = new BigDecimal("0.10");
    /** 满此金额免运费 */
    private static final BigDecimal FREE_EXPRESS = new BigDecimal("99");
    private static final BigDecimal EXPRESS = new BigDecimal("10");

    private final BackendServer server;
    private final Store store;

    ShopApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        server.route("GET", "api/goods/category/list", this::categories);
        server.route("GET", "api/goods/search", this::search);
        server.route("GET", "api/goods/detail", this::detail);
        server.route("GET", "api/goods/comment/list", this::comments);
        server.route("POST", "api/shopcar/add", this::cartAdd);
        server.route("POST", "api/shopcar/remove", this::cartRemove);
        server.route("GET", "api/shopcar/info", this::cartInfo);
        server.route("POST", "api/shopcar/update", this::cartUpdate);
        server.route("POST", "api/shopcar/settlement", this::cartSettlement);
        server.route("POST", "api/orders/confirm/detail", this::confirmDetail);
        server.route("POST", "api/orders/confirm/settlement", this::confirmSettlement);
        server.route("POST", "api/orders/confirm", this::confirm);
        server.route("GET", "api/discount/list", this::coupons);
        server.route("GET", "api/address/list", this::addresses);
        server.route("POST", "api/address/edit", this::editAddress);
        server.route("POST", "api/address/delete", this::deleteAddress);
        server.route("GET", "api/area/province", request -> namedEntries("provinces", null, null));
        server.route("GET", "api/area/city", request -> namedEntries("cities", "provinceId", request.param("provinceId")));
        server.route("GET", "api/area/region", request -> namedEntries("regions", "cityId", request.param("cityId")));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> listOf(Map<String, Object> entry, String field) {
        Object list = entry.get(field);
        return list == null ? new ArrayList<>() : (List<Map<String, Object>>) list;
    }

    private Map<String, Object> goods(Object id) {
        Map<String, Object> goods = store.find("goods", "id", id);
        if (goods == null) {
            throw refusal("商品不存在");
        }
        return goods;
    }

    private Map<String, Object> onShelf(Object id) {
        Map<String, Object> goods = goods(id);
        if (number(goods.get("shelves")) == 0) {
            throw refusal("此商品已经下架，没办法购买");
        }
        return goods;
    }

    // ---------------------------------------------------------------- goods

    private Object categories(BackendServer.Request request) {
        return namedEntries("goodsCategories", null, null);
    }

    /** page, limit, categoryId?, sortType? (1 ascending, 0 descending), sortField? (time, price), keyword?, recommend?, discountId? */
    private Object search(BackendServer.Request request) {
        String keyword = request.param("keyword");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> goods : store.list("goods")) {
            if (number(goods.get("shelves")) == 0
                    || !empty(request.param("categoryId")) && !request.param("categoryId").equals(String.valueOf(goods.get("categoryId")))
                    || !empty(keyword) && !String.valueOf(goods.get("goodName")).contains(keyword.trim())
                    || !empty(request.param("recommend")) && !request.param("recommend").equals(String.valueOf(goods.get("recommend")))
                    || !empty(request.param("discountId")) && !request.param("discountId").equals(String.valueOf(goods.get("depositId")))) {
                continue;
            }
            found.add(goods);
        }
        String field = "time".equals(request.param("sortField")) ? "createTime" : "price".equals(request.param("sortField")) ? "price" : "id";
        Comparator<Map<String, Object>> order = Comparator.comparing(goods -> decimal(goods.get(field)));
        Collections.sort(found, "0".equals(request.param("sortType")) ? order.reversed() : order);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> goods : found) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", goods.get("id"));
            item.put("name", goods.get("goodName"));
            item.put("icon", goods.get("path"));
            item.put("goodsNo", goods.get("goodsNo"));
            item.put("praiseRate", commentSummary(goods.get("id")).get("praiseRate"));
            item.put("price", goods.get("price"));
            List<String> tags = new ArrayList<>();
            for (Map<String, Object> discount : listOf(goods, "discounts")) {
                tags.add(String.valueOf(discount.get("name")));
            }
            item.put("tags", tags);
            item.put("recommend", number(goods.get("recommend")));
            records.add(item);
        }
        return page(records, request.intParam("page", 1), request.intParam("limit", GOODS_LIMIT));
    }

    private static String typeName(Object type) {
        int value = number(type);
        return value == 1 ? "赠料" : value == 2 ? "返现金券" : "优惠";
    }

    private Object detail(BackendServer.Request request) {
        Map<String, Object> goods = goods(request.param("id"));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("contentUrl", server.baseUrl() + "news/service/t/" + goods.get("contentPage") + ".html");
        reply.put("price", goods.get("price"));
        reply.put("name", goods.get("goodName"));
        reply.put("goodsNo", goods.get("goodsNo"));
        reply.put("praiseRate", commentSummary(goods.get("id")).get("praiseRate"));
        List<Map<String, Object>> discounts = new ArrayList<>();
        for (Map<String, Object> discount : listOf(goods, "discounts")) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("name", discount.get("name"));
            item.put("typeName", typeName(discount.get("type")));
            discounts.add(item);
        }
        reply.put("discounts", discounts);
        List<Map<String, Object>> images = new ArrayList<>();
        Map<String, Object> image = new LinkedHashMap<>();
        image.put("src", goods.get("path"));
        images.add(image);
        reply.put("images", images);
        return reply;
    }

    /** Counts by score (4-5 good, 3 normal, 1-2 bad) and the share of good ones. */
    private Map<String, Object> commentSummary(Object goodsId) {
        List<Map<String, Object>> all = store.findAll("comments", "goodsId", goodsId);
        int good = 0;
        int normal = 0;
        for (Map<String, Object> comment : all) {
            int score = number(comment.get("score"));
            good += score >= 4 ? 1 : 0;
            normal += score == 3 ? 1 : 0;
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("all", all.size());
        summary.put("good", good);
        summary.put("normal", normal);
        summary.put("bad", all.size() - good - normal);
        summary.put("praiseRate", all.isEmpty() ? "100%" : (good * 100 / all.size()) + "%");
        return summary;
    }

    /** page, goodsId: the newest first. */
    private Object comments(BackendServer.Request request) {
        Object goodsId = goods(request.param("goodsId")).get("id");
        List<Map<String, Object>> all = new ArrayList<>(store.findAll("comments", "goodsId", goodsId));
        all.sort(Comparator.comparing((Map<String, Object> comment) -> decimal(comment.get("time"))).reversed());
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> comment : all) {
            Map<String, Object> user = store.find("users", "id", comment.get("userId"));
            String phone = user == null ? "" : String.valueOf(user.get("phone"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("time", String.valueOf(comment.get("time")));
            item.put("clientId", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            item.put("content", comment.get("content"));
            item.put("icon", user == null ? "" : user.get("icon"));
            item.put("score", number(comment.get("score")));
            records.add(item);
        }
        Map<String, Object> reply = commentSummary(goodsId);
        reply.put("commentList", page(records, request.intParam("page", 1), COMMENT_LIMIT));
        return reply;
    }

    // ---------------------------------------------------------------- cart

    private Map<String, Object> cartLine(Map<String, Object> user, Object goodsId) {
        return store.findOwn("cart", "goodsId", goodsId, "userId", user);
    }

    /** gid, account: adds the count to the line of that goods, or a new line. */
    private Object cartAdd(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> goods = onShelf(request.param("gid"));
        int count = request.intParam("account", 0);
        if (count < 1) {
            throw refusal("数量不正确");
        }
        Map<String, Object> line = cartLine(user, goods.get("id"));
        if (line == null) {
            line = new LinkedHashMap<>();
            line.put("userId", user.get("id"));
            line.put("goodsId", goods.get("id"));
            line.put("amount", 0);
            store.list("cart").add(line);
        }
        line.put("amount", number(line.get("amount")) + count);
        return null;
    }

    private Object cartRemove(BackendServer.Request request) {
        Map<String, Object> line = cartLine(request.user(), request.param("gid"));
        if (line == null) {
            throw refusal("购物车中没有此商品");
        }
        store.list("cart").remove(line);
        return null;
    }

    private Object cartInfo(BackendServer.Request request) {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (Map<String, Object> line : store.findAll("cart", "userId", request.user().get("id"))) {
            Map<String, Object> goods = goods(line.get("goodsId"));
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", goods.get("id"));
            item.put("goodName", goods.get("goodName"));
            item.put("goodsNo", goods.get("goodsNo"));
            item.put("guige", goods.get("guige"));
            item.put("price", goods.get("price"));
            item.put("icon", goods.get("path"));
            item.put("amount", number(line.get("amount")));
            item.put("shelves", number(goods.get("shelves")));
            goodsList.add(item);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("goodsList", goodsList);
        return reply;
    }

    /** gid, amount: at least 1. */
    private Object cartUpdate(BackendServer.Request request) {
        Map<String, Object> line = cartLine(request.user(), request.param("gid"));
        if (line == null) {
            throw refusal("购物车中没有此商品");
        }
        int amount = request.intParam("amount", 0);
        if (amount < 1) {
            throw refusal("不可以选择 0，最少为 1");
        }
        line.put("amount", amount);
        return null;
    }

    private static List<Map<String, Object>> chosenGoods(String json) {
        List<Map<String, Object>> list = parseList(json);
        if (list == null || list.isEmpty()) {
            throw refusal("请选择商品");
        }
        return list;
    }

    /** data [{id, amount}]: the total of the ticked goods. */
    private Object cartSettlement(BackendServer.Request request) {
        request.user();
        BigDecimal total = BigDecimal.ZERO;
        for (Map<String, Object> item : chosenGoods(request.param("data"))) {
            total = total.add(decimal(onShelf(item.get("id")).get("price")).multiply(new BigDecimal(number(item.get("amount")))));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("totalPrice", money(total));
        return reply;
    }

    // ---------------------------------------------------------------- order confirmation

    private static final String[][] EXPRESS_TYPES = {{"1", "快递配送"}, {"2", "门店自提"}};

    /** data [{id, amount}] (buy now or the ticked cart lines): the goods with their discounts, the default receiver, the delivery modes. */
    private Object confirmDetail(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (Map<String, Object> item : chosenGoods(request.param("data"))) {
            Map<String, Object> goods = onShelf(item.get("id"));
            int amount = number(item.get("amount"));
            if (amount < 1) {
                throw refusal("数量不正确");
            }
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("id", String.valueOf(goods.get("id")));
            line.put("goodName", goods.get("goodName"));
            line.put("goodsNo", goods.get("goodsNo"));
            line.put("guige", goods.get("guige"));
            line.put("icon", goods.get("path"));
            line.put("price", goods.get("price"));
            line.put("amount", amount);
            List<Map<String, Object>> discounts = new ArrayList<>();
            for (Map<String, Object> discount : listOf(goods, "discounts")) {
                discounts.add(pick(discount, "id", "name", "type"));
            }
            line.put("discounts", discounts);
            goodsList.add(line);
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("goodsList", goodsList);
        Map<String, Object> address = store.findOwn("addresses", "isDefault", 1, "userId", user);
        if (address != null) {
            Map<String, Object> receiver = new LinkedHashMap<>();
            receiver.put("id", address.get("id"));
            receiver.put("name", address.get("name"));
            receiver.put("mobile", address.get("phone"));
            receiver.put("address", address.get("detailArea"));
            reply.put("receiver", receiver);
        }
        List<Map<String, Object>> expressTypes = new ArrayList<>();
        for (String[] type : EXPRESS_TYPES) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("id", Integer.parseInt(type[0]));
            item.put("name", type[1]);
            expressTypes.add(item);
        }
        reply.put("expressTypeList", expressTypes);
        return reply;
    }

    /**
     * The prices of an order: data [{id, amount, discountGoodsId}], couponIds "3,7", earnestUse,
     * normalBeanUse. The reply is OrderConfirmSettlement; the "_" keys are for confirm only.
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> settle(Map<String, Object> user, BackendServer.Request request) {
        BigDecimal goodsTotal = BigDecimal.ZERO;
        BigDecimal goodsDiscount = BigDecimal.ZERO;
        List<Map<String, Object>> lines = new ArrayList<>();
        for (Map<String, Object> item : chosenGoods(request.param("data"))) {
            Map<String, Object> goods = onShelf(item.get("id"));
            int amount = number(item.get("amount"));
            if (amount < 1) {
                throw refusal("数量不正确");
            }
            Map<String, Object> chosen = null;
            int discountId = number(item.get("discountGoodsId"));
            if (discountId != -1) {
                for (Map<String, Object> discount : listOf(goods, "discounts")) {
                    if (number(discount.get("id")) == discountId) {
                        chosen = discount;
                    }
                }
                if (chosen == null) {
                    throw refusal("商品优惠不可用");
                }
                goodsDiscount = goodsDiscount.add(decimal(chosen.get("reduce")));
            }
            goodsTotal = goodsTotal.add(decimal(goods.get("price")).multiply(new BigDecimal(amount)));
            Map<String, Object> line = new LinkedHashMap<>();
            line.put("goods", goods);
            line.put("amount", amount);
            line.put("discount", chosen);
            lines.add(line);
        }

        BigDecimal couponPrice = BigDecimal.ZERO;
        List<Map<String, Object>> coupons = new ArrayList<>();
        if (!empty(request.param("couponIds"))) {
            for (String id : request.param("couponIds").split(",")) {
                Map<String, Object> coupon = store.findOwn("userCoupons", "id", id.trim(), "memberId", user);
                if (coupon == null || number(coupon.get("status")) != 0) {
                    throw refusal("优惠券不可用");
                }
                if (goodsTotal.compareTo(decimal(coupon.get("condition"))) < 0) {
                    throw refusal("未满足" + coupon.get("name") + "的使用条件");
                }
                int type = number(coupon.get("type"));
                if (type == 1) {
                    couponPrice = couponPrice.add(decimal(coupon.get("price")));
                } else if (type == 3) {
                    couponPrice = couponPrice.add(goodsTotal.multiply(BigDecimal.TEN.subtract(decimal(coupon.get("discount")))).divide(BigDecimal.TEN, 2, BigDecimal.ROUND_HALF_UP));
                }
                coupons.add(coupon);
            }
        }
        BigDecimal express = goodsTotal.compareTo(FREE_EXPRESS) >= 0 ? BigDecimal.ZERO : EXPRESS;
        BigDecimal payable = goodsTotal.add(express).subtract(goodsDiscount).subtract(couponPrice).max(BigDecimal.ZERO);

        // 订金：所买商品中第一份未用的订金
        Map<String, Object> earnestDetail = new LinkedHashMap<>();
        earnestDetail.put("type", 0);
        Map<String, Object> earnest = null;
        BigDecimal earnestPrice = BigDecimal.ZERO;
        BigDecimal earnestUse = BigDecimal.ZERO;
        BigDecimal givePrice = BigDecimal.ZERO;
        for (Map<String, Object> line : lines) {
            Map<String, Object> goods = (Map<String, Object>) line.get("goods");
            for (Map<String, Object> entry : store.findAll("earnests", "memberId", user.get("id"))) {
                Map<String, Object> deposit = store.find("deposits", "id", entry.get("depositId"));
                if (earnest == null && deposit != null && number(entry.get("used")) == 0
                        && String.valueOf(deposit.get("goodsId")).equals(String.valueOf(goods.get("id")))) {
                    earnest = new LinkedHashMap<>(deposit);
                    earnest.putAll(entry);
                    earnest.put("entry", entry);
                    earnestDetail.put("goodsId", String.valueOf(goods.get("id")));
                    earnestDetail.put("goodsName", goods.get("goodName"));
                    earnestDetail.put("goodsNo", goods.get("goodsNo"));
                    earnestDetail.put("guige", goods.get("guige"));
                    earnestDetail.put("amount", String.valueOf(line.get("amount")));
                }
            }
        }
        if (earnest != null) {
            int type = number(earnest.get("type"));
            BigDecimal sr = decimal(earnest.get("earnestSRPrice"));
            BigDecimal sg = decimal(earnest.get("earnestSGPrice"));
            earnestDetail.put("type", type);
            earnestDetail.put("fullName", earnest.get("name"));
            earnestDetail.put("earnestSRPrice", sr);
            earnestDetail.put("earnestSGPrice", sg);
            earnestDetail.put("earnestSOPrice", decimal(earnest.get("earnestSOPrice")));
            BigDecimal use = decimal(request.param("earnestUse"));
            if (type == 2 && use.signum() > 0) {
                if (use.compareTo(sr) > 0) {
                    throw refusal("定金金额过大，最多只能使用" + sr.intValue() + "元");
                }
                earnestUse = use;
                givePrice = use.multiply(sg.divide(sr, 2, BigDecimal.ROUND_HALF_UP));
            } else if (type != 2 && use.signum() > 0) {
                earnestUse = decimal(earnest.get("earnestSOPrice"));
            }
            earnestPrice = earnestUse.add(givePrice).min(payable);
            earnestDetail.put("earnestUsePrice", money(earnestUse));
            earnestDetail.put("givePrice", money(givePrice));
        }
        payable = payable.subtract(earnestPrice);

        int beans = request.intParam("normalBeanUse", 0);
        if (beans < 0 || beans > decimal(user.get("normalBean")).intValue()) {
            throw refusal("普豆不足");
        }
        BigDecimal beanPrice = BEAN_VALUE.multiply(new BigDecimal(beans)).min(payable);
        payable = payable.subtract(beanPrice);

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("goodsTotalPrice", money(goodsTotal));
        reply.put("expressPrice", money(express));
        reply.put("discountPrice", money(goodsDiscount.add(couponPrice)));
        reply.put("normalBeanPrice", money(beanPrice));
        reply.put("normalBeanValue", money(BEAN_VALUE));
        reply.put("payPrice", money(payable));
        reply.put("earnestDetail", earnestDetail);
        reply.put("_lines", lines);
        reply.put("_coupons", coupons);
        reply.put("_couponPrice", couponPrice);
        reply.put("_earnest", earnest);
        reply.put("_earnestUse", earnestUse);
        reply.put("_givePrice", givePrice);
        reply.put("_earnestPrice", earnestPrice);
        reply.put("_beans", beans);
        return reply;
    }

    private Object confirmSettlement(BackendServer.Request request) {
        Map<String, Object> reply = settle(request.user(), request);
        reply.keySet().removeIf(key -> key.startsWith("_"));
        return reply;
    }

    /**
     * data, couponIds, earnestUse, normalBeanUse (as the settlement), payAmount (must be the
     * settled price), addrId, deliveryMode, invoiceType (0 none, 1 personal, 2 company),
     * invoiceName. Adds an order to "orders" (state 0, to pay), takes the goods out of
     * the cart and the stock, uses the coupons, beans and earnest. The reply's orderCode is the
     * order's orderNo.
     */
    @SuppressWarnings("unchecked")
    private Object confirm(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> address = store.findOwn("addresses", "id", request.param("addrId"), "userId", user);
        if (address == null) {
            throw refusal("请选择收货地址");
        }
        boolean delivery = false;
        for (String[] type : EXPRESS_TYPES) {
            delivery |= type[0].equals(request.param("deliveryMode"));
        }
        if (!delivery) {
            throw refusal("请选择配送方式");
        }
        int invoiceType = request.intParam("invoiceType", -1);
        if (invoiceType < 0 || invoiceType > 2 || invoiceType > 0 && empty(request.param("invoiceName"))) {
            throw refusal("请选择发票信息");
        }
        Map<String, Object> settled = settle(user, request);
        if (decimal(request.param("payAmount")).compareTo(decimal(settled.get("payPrice"))) != 0) {
            throw refusal("订单金额有变化，请重新确认订单");
        }
        List<Map<String, Object>> lines = (List<Map<String, Object>>) settled.get("_lines");
        for (Map<String, Object> line : lines) {
            Map<String, Object> goods = (Map<String, Object>) line.get("goods");
            if (number(goods.get("stock")) < (int) line.get("amount")) {
                throw refusal(goods.get("goodName") + "库存不足");
            }
        }

        long id = store.nextId("orders");
        long now = System.currentTimeMillis();
        List<Map<String, Object>> orderGoods = new ArrayList<>();
        for (Map<String, Object> line : lines) {
            Map<String, Object> goods = (Map<String, Object>) line.get("goods");
            int amount = (int) line.get("amount");
            goods.put("stock", number(goods.get("stock")) - amount);
            Map<String, Object> cartLine = cartLine(user, goods.get("id"));
            if (cartLine != null) {
                store.list("cart").remove(cartLine);
            }
            orderGoods.add(orderGoodsLine(id, orderGoods.size(), goods, goods.get("goodName"), decimal(goods.get("price")), amount, 0));
            Map<String, Object> discount = (Map<String, Object>) line.get("discount");
            if (discount != null && number(discount.get("type")) == 1) {
                orderGoods.add(orderGoodsLine(id, orderGoods.size(), goods, discount.get("name"), BigDecimal.ZERO, 1, 1));
            }
        }
        for (Map<String, Object> coupon : (List<Map<String, Object>>) settled.get("_coupons")) {
            coupon.put("status", 1);
        }
        int beans = (int) settled.get("_beans");
        user.put("normalBean", decimal(user.get("normalBean")).subtract(new BigDecimal(beans)).setScale(1, BigDecimal.ROUND_HALF_UP).toPlainString());
        Map<String, Object> earnest = (Map<String, Object>) settled.get("_earnest");
        Map<String, Object> entry = earnest == null ? null : (Map<String, Object>) earnest.get("entry");
        BigDecimal earnestUse = (BigDecimal) settled.get("_earnestUse");
        if (earnest != null && earnestUse.signum() > 0) {
            if (number(earnest.get("type")) == 2) {
                entry.put("earnestSRPrice", money(decimal(earnest.get("earnestSRPrice")).subtract(earnestUse)));
                entry.put("earnestSGPrice", money(decimal(earnest.get("earnestSGPrice")).subtract((BigDecimal) settled.get("_givePrice"))));
                entry.put("used", decimal(entry.get("earnestSRPrice")).signum() > 0 ? 0 : 1);
            } else {
                entry.put("used", 1);
            }
        }

        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("orderNo", "DRM" + format(now, "yyyyMMddHHmmss") + id);
        order.put("userId", user.get("id"));
        order.put("state", 0);
        order.put("orderTime", format(now, "yyyy-MM-dd HH:mm:ss"));
        order.put("totalPrice", settled.get("goodsTotalPrice"));
        order.put("expressPrice", settled.get("expressPrice"));
        order.put("expressDiscountPrice", "0.00");
        order.put("discountPrice", settled.get("discountPrice"));
        order.put("couponPrice", money((BigDecimal) settled.get("_couponPrice")));
        order.put("beanDiscountPrice", settled.get("normalBeanPrice"));
        order.put("earnestDiscountTotalPrice", money((BigDecimal) settled.get("_earnestPrice")));
        order.put("realpayPrice", settled.get("payPrice"));
        order.put("payTypeName", "");
        order.put("payTime", "");
        order.put("goods", orderGoods);
        Map<String, Object> receiver = new LinkedHashMap<>();
        receiver.put("name", address.get("name"));
        receiver.put("mobile", address.get("phone"));
        receiver.put("address", address.get("detailArea"));
        order.put("receiver", receiver);
        Map<String, Object> invoice = new LinkedHashMap<>();
        invoice.put("type", invoiceType);
        invoice.put("invoiceTypeName", invoiceType == 0 ? "不开发票" : invoiceType == 1 ? "个人" : "单位");
        invoice.put("invoiceName", invoiceType == 0 ? "" : request.param("invoiceName"));
        invoice.put("invoiceContent", invoiceType == 0 ? "" : "商品明细");
        order.put("invoice", invoice);
        store.list("orders").add(order);

        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("payAmount", order.get("realpayPrice"));
        reply.put("orderCode", order.get("orderNo"));
        return reply;
    }

    /** One goods line of an order, in the shape of OrderListBean.GoodsBean and OrderDetailBean's goods. */
    private static Map<String, Object> orderGoodsLine(long orderId, int index, Map<String, Object> goods, Object name,
                                                      BigDecimal price, int amount, int gift) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("goodsId", String.valueOf(goods.get("id")));
        line.put("orderGoodsId", String.valueOf(orderId * 100 + index + 1));
        line.put("goodsName", name);
        line.put("goodsNo", goods.get("goodsNo"));
        line.put("guige", goods.get("guige"));
        line.put("icon", goods.get("path"));
        line.put("inglePrice", money(price));
        line.put("totalPrice", money(price.multiply(new BigDecimal(amount))));
        line.put("amount", amount);
        line.put("comment", 0);
        line.put("refund", 0);
        line.put("gift", gift);
        return line;
    }

    // ---------------------------------------------------------------- coupons

    /** page, status (0 held, 1 used): the user's coupons, DiscountListBean. */
    private Object coupons(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> records = new ArrayList<>();
        for (Map<String, Object> coupon : store.findAll("userCoupons", "memberId", user.get("id"))) {
            if (String.valueOf(number(coupon.get("status"))).equals(request.param("status"))) {
                Map<String, Object> item = new LinkedHashMap<>(coupon);
                item.remove("memberId");
                item.remove("status");
                item.remove("condition");
                records.add(item);
            }
        }
        return page(records, request.intParam("page", 1), COUPON_LIMIT);
    }

    // ---------------------------------------------------------------- addresses and areas

    private Object addresses(BackendServer.Request request) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> address : store.findAll("addresses", "userId", request.user().get("id"))) {
            Map<String, Object> item = new LinkedHashMap<>(address);
            item.remove("userId");
            item.put("id", String.valueOf(address.get("id")));
            item.put("areaId", String.valueOf(address.get("areaId")));
            reply.add(item);
        }
        return reply;
    }

    /** address, isDefault, areaId (a region), name, phone, id ("0" adds one). */
    private Object editAddress(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (empty(request.param("name")) || empty(request.param("phone")) || empty(request.param("address"))) {
            throw refusal("请填写完整的收货信息");
        }
        Map<String, Object> region = store.find("regions", "id", request.param("areaId"));
        Map<String, Object> city = region == null ? null : store.find("cities", "id", region.get("cityId"));
        Map<String, Object> province = city == null ? null : store.find("provinces", "id", city.get("provinceId"));
        if (province == null) {
            throw refusal("请选择省市区");
        }
        Map<String, Object> address;
        if ("0".equals(request.param("id"))) {
            address = new LinkedHashMap<>();
            address.put("id", store.nextId("addresses"));
            address.put("userId", user.get("id"));
            store.list("addresses").add(address);
        } else {
            address = store.findOwn("addresses", "id", request.param("id"), "userId", user);
            if (address == null) {
                throw refusal("地址不存在");
            }
        }
        int isDefault = request.intParam("isDefault", 0) == 1 ? 1 : 0;
        if (isDefault == 1) {
            for (Map<String, Object> other : store.findAll("addresses", "userId", user.get("id"))) {
                other.put("isDefault", 0);
            }
        }
        String fullArea = "" + province.get("name") + city.get("name") + region.get("name");
        address.put("name", request.param("name").trim());
        address.put("phone", request.param("phone").trim());
        address.put("address", request.param("address").trim());
        address.put("areaId", region.get("id"));
        address.put("fullArea", fullArea);
        address.put("detailArea", fullArea + request.param("address").trim());
        address.put("isDefault", isDefault);
        return null;
    }

    private Object deleteAddress(BackendServer.Request request) {
        Map<String, Object> address = store.findOwn("addresses", "id", request.param("id"), "userId", request.user());
        if (address == null) {
            throw refusal("地址不存在");
        }
        store.list("addresses").remove(address);
        return null;
    }

    /** The entries of the list (all, or those whose parent field has the parent id): [{id, name}]. */
    private Object namedEntries(String list, String parentField, String parentId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> entry : parentField == null ? store.list(list) : store.findAll(list, parentField, parentId)) {
            reply.add(pick(entry, "id", "name"));
        }
        return reply;
    }
}
