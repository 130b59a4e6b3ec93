package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.empty;
import static server.BackendServer.refusal;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here. Accounts: SMS codes, register, log-in (password or SMS code),
 * forgotten password, user info, log-out and the branch (company) list.
 * <p>
 * A "users" entry holds the UserInfoBean fields plus "password", "payPassword" and "referCode",
 * which user info does not send.
 */
class AccountApi {

    private static final String TYPE_REGISTER = "1";
    private static final String TYPE_LOGIN = "2";
    private static final String TYPE_FORGET = "4";

    private final BackendServer server;
    private final Store store;

    AccountApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        server.route("POST", "api/gainCode", this::gainCode);
        server.route("POST", "api/register", this::register);
        server.route("POST", "api/login", this::login);
        server.route("POST", "api/smsLogin", this::smsLogin);
        server.route("POST", "api/forget", this::forget);
        server.route("GET", "api/user/info", this::userInfo);
        server.route("POST", "api/login/out", this::logout);
        server.route("GET", "api/company/list", this::companies);
    }

    /** The "users" entry of the mobile; refuses an unknown one. */
    private Map<String, Object> registered(String mobile) {
        Map<String, Object> user = store.find("users", "phone", mobile);
        if (user == null) {
            throw refusal("该手机号未注册");
        }
        return user;
    }

    /** mobile, msgType: stores a code (there is no SMS to send here; tests read it from the store). */
    private Object gainCode(BackendServer.Request request) {
        String mobile = request.param("mobile");
        if (empty(mobile)) {
            throw refusal("请输入手机号");
        }
        store.issueSmsCode(mobile.trim(), request.param("msgType"));
        return null;
    }

    /** mobile, password, code (msgType 1), realName, idcard, companyId, referCode. */
    private Object register(BackendServer.Request request) {
        String mobile = request.param("mobile");
        if (store.find("users", "phone", mobile) != null) {
            throw refusal("该手机号已注册");
        }
        store.takeSmsCode(mobile, TYPE_REGISTER, request.param("code"));
        Map<String, Object> company = store.find("companies", "id", request.param("companyId"));
        if (company == null) {
            throw refusal("请选择分公司");
        }
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", store.nextId("users"));
        user.put("phone", mobile);
        user.put("password", request.param("password"));
        user.put("name", request.param("realName"));
        user.put("idCard", request.param("idcard"));
        user.put("companyId", company.get("id"));
        user.put("companyContactTel", company.get("contactTel"));
        user.put("referCode", request.param("referCode"));
        user.put("icon", "");
        user.put("sex", 0);
        user.put("banlance", "0.00");
        user.put("goldBean", "0.0");
        user.put("normalBean", "0.0");
        user.put("goldBlBean", "0.0");
        user.put("creditline", "0");
        // no credit application yet (0 would be "under review", 2 "refused")
        user.put("creditStatus", -1);
        user.put("creditOpen", 0);
        user.put("userRole", 0);
        store.list("users").add(user);
        return null;
    }

    /** mobile, password: the token is the data. */
    private Object login(BackendServer.Request request) {
        Map<String, Object> user = registered(request.param("mobile"));
        if (!String.valueOf(user.get("password")).equals(request.param("password"))) {
            throw refusal("账号或密码错误");
        }
        return store.issueToken(user);
    }

    /** mobile, code (msgType 2): the token is the data. */
    private Object smsLogin(BackendServer.Request request) {
        Map<String, Object> user = registered(request.param("mobile"));
        store.takeSmsCode(request.param("mobile"), TYPE_LOGIN, request.param("code"));
        return store.issueToken(user);
    }

    /** mobile, code (msgType 4), password: sets the new log-in password. */
    private Object forget(BackendServer.Request request) {
        Map<String, Object> user = registered(request.param("mobile"));
        store.takeSmsCode(request.param("mobile"), TYPE_FORGET, request.param("code"));
        user.put("password", request.param("password"));
        return null;
    }

    /** The token's user as a UserInfoBean. */
    private Object userInfo(BackendServer.Request request) {
        Map<String, Object> user = new LinkedHashMap<>(request.user());
        Object payPassword = user.remove("payPassword");
        user.remove("password");
        user.remove("referCode");
        user.put("paypassValid", payPassword == null || String.valueOf(payPassword).isEmpty() ? 0 : 1);
        user.put("regurl", server.baseUrl() + "register?referCode=" + user.get("id"));
        return user;
    }

    private Object logout(BackendServer.Request request) {
        request.user();
        store.dropToken(request.token());
        return null;
    }

    /** companyName: the companies whose name contains it (all when empty). */
    private Object companies(BackendServer.Request request) {
        String keyword = request.param("companyName") == null ? "" : request.param("companyName").trim();
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> company : store.list("companies")) {
            if (String.valueOf(company.get("name")).contains(keyword)) {
                found.add(company);
            }
        }
        return found;
    }
}
