package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.page;
import static server.BackendServer.pick;
import static server.BackendServer.refusal;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Home: banners, news, deposits/discounts, recommended goods, app version, messages.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 */
class HomeApi {

    private final BackendServer server;
    private final Store store;

    HomeApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        server.route("GET", "api/RollAdvertising/list", this::banners);
        server.route("GET", "api/news/list", this::news);
        server.route("GET", "api/Deposit/list", this::deposits);
        server.route("GET", "api/Deposit/detail", this::depositDetail);
        server.route("POST", "api/discount/earnest/join", this::joinEarnest);
        server.route("GET", "api/recommendGood/list", this::recommendGoods);
        server.route("GET", "api/ver/update", this::version);
        server.route("POST", "api/msg/read", this::readMessages);
        // The update file the version entry names ("download/douruimi.apk" under /app/): a small
        // stand-in for the package of the version on offer.
        server.files("/app/download/", "application/vnd.android.package-archive",
                path -> ("douruimi " + store.object("version").get("versionName")).getBytes(StandardCharsets.UTF_8));
    }

    /** A link the seed keeps relative to the backend ("news/service/t/101.html") as a full address. */
    private String absolute(Object link) {
        String text = link == null ? "" : String.valueOf(link);
        return text.isEmpty() || text.startsWith("http") ? text : server.baseUrl() + text;
    }

    /** type 1 = banners, 4 = headlines: [{title, mobileImgUrl, mobileLinkUrl}]. */
    private Object banners(BackendServer.Request request) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> banner : store.findAll("banners", "type", request.param("type"))) {
            Map<String, Object> item = pick(banner, "title", "mobileImgUrl");
            item.put("mobileLinkUrl", absolute(banner.get("mobileLinkUrl")));
            reply.add(item);
        }
        return reply;
    }

    /** NewsModel pages: {title, note, readingCount, newsImage, url}. */
    private Object news(BackendServer.Request request) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> news : store.list("news")) {
            Map<String, Object> item = pick(news, "title", "note", "readingCount", "newsImage");
            item.put("url", absolute(news.get("url")));
            all.add(item);
        }
        return page(all, request.intParam("page", 1), request.intParam("limit", 10));
    }

    /** EarnestDiscountsModel pages: {id, code, name, describ}. */
    private Object deposits(BackendServer.Request request) {
        List<Map<String, Object>> all = new ArrayList<>();
        for (Map<String, Object> deposit : store.list("deposits")) {
            all.add(pick(deposit, "id", "code", "name", "describ"));
        }
        return page(all, request.intParam("page", 1), request.intParam("limit", 10));
    }

    /** The activity's text: {content}. */
    private Object depositDetail(BackendServer.Request request) {
        Map<String, Object> deposit = store.find("deposits", "id", request.param("dId"));
        if (deposit == null) {
            throw refusal("活动不存在");
        }
        return pick(deposit, "content");
    }

    /**
     * Joins the earnest activity with this code (the detail page's button, or a scanned code):
     * the user gets an entry in "earnests" {id, memberId, depositId, code}, once per activity.
     */
    private Object joinEarnest(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        Map<String, Object> deposit = store.find("deposits", "code", request.param("code"));
        if (deposit == null) {
            throw refusal("无效的活动码");
        }
        if (store.findOwn("earnests", "depositId", deposit.get("id"), "memberId", user) != null) {
            throw refusal("您已参加过该活动");
        }
        Map<String, Object> earnest = new LinkedHashMap<>();
        earnest.put("id", store.nextId("earnests"));
        earnest.put("memberId", user.get("id"));
        earnest.put("depositId", deposit.get("id"));
        earnest.put("code", deposit.get("code"));
        store.list("earnests").add(earnest);
        return null;
    }

    /** RecommendGoodModel: {goodsList:[{id, goodName, price, path}], goodsCategories:[{id, name}]}. */
    private Object recommendGoods(BackendServer.Request request) {
        List<Map<String, Object>> goodsList = new ArrayList<>();
        for (Map<String, Object> goods : store.findAll("goods", "recommend", 1)) {
            goodsList.add(pick(goods, "id", "goodName", "price", "path"));
        }
        List<Map<String, Object>> categories = new ArrayList<>();
        for (Map<String, Object> category : store.list("goodsCategories")) {
            categories.add(pick(category, "id", "name"));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("goodsList", goodsList);
        reply.put("goodsCategories", categories);
        return reply;
    }

    /** VersionBean: {code, force, downloadUrl}; the app compares code with its own versionCode. */
    private Object version(BackendServer.Request request) {
        Map<String, Object> version = store.object("version");
        Map<String, Object> reply = pick(version, "code", "force");
        reply.put("downloadUrl", absolute(version.get("downloadUrl")));
        return reply;
    }

    /**
     * Marks the user's messages with these ids ("3,7") read (isRead 1). The shared "messages"
     * collection: {id, memberId, type, title, content, createTime, isRead}.
     */
    private Object readMessages(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        int marked = 0;
        for (String id : String.valueOf(request.param("ids")).split(",")) {
            Map<String, Object> message = store.findOwn("messages", "id", id.trim(), "memberId", user);
            if (message != null) {
                message.put("isRead", 1L);
                marked++;
            }
        }
        if (marked == 0) {
            throw refusal("消息不存在");
        }
        return null;
    }
}
