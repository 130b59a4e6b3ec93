package server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.BackendServer.decimal;
import static server.BackendServer.empty;
import static server.BackendServer.format;
import static server.BackendServer.longNumber;
import static server.BackendServer.money;
import static server.BackendServer.page;
import static server.BackendServer.parseList;
import static server.BackendServer.pick;
import static server.BackendServer.refusal;

/**
 * Part of the backend replacement for tests and the start command: a stand-in for the real
 * backend, which cannot be had here.
 * Credit: wallet, withdrawal, bean credit.
 * Routes are registered in the constructor: server.route("GET", "api/...", this::handler).
 * <p>
 * Collections: "users" (banlance, creditline = the credit still usable, creditStatus -1 none /
 * 0 under review / 1 open / 2 refused, creditOpen), "balanceRecords" {id, userId, money, time (ms
 * text), name, describe, tradeNo}, "creditBills" {id, userId, orderNo, period, money, interest,
 * paymentTime (ms), state 0 unpaid / 1 repaid} (seed bills give dueMonth/dueDay instead of
 * paymentTime: months from now and day of month, clamped to the month's end), "creditRepayments"
 * {id, userId, createTime (ms), money, orderNo}, "creditApplications", "uploads", and the object
 * "creditPayTypes" {batch:[{id = months, name}], repayment:[{id, name}]}.
 */
class CreditApi {

    /** Monthly interest of the installment plans. */
    static final BigDecimal MONTHLY_RATE = new BigDecimal("0.005");
    /** Repayment type "1": equal principal each month; "2": interest monthly and the principal at the end. */
    static final String EQUAL_PRINCIPAL = "1";

    private final BackendServer server;
    private final Store store;

    CreditApi(BackendServer server) {
        this.server = server;
        this.store = server.store();
        server.route("GET", "api/user/banlance/list", this::balanceList);
        server.route("GET", "api/pay/putforward", this::withdraw);
        server.route("POST", "api/upload/image", this::uploadImage);
        server.route("POST", "api/beancredit/apply", this::apply);
        server.route("GET", "api/beancredit/info", this::info);
        server.route("GET", "api/beancredit/myShouldMoney/list", this::dueList);
        server.route("GET", "api/beancredit/overdue/list", this::overdueList);
        server.route("GET", "api/beancredit/repayment/list", this::repaymentList);
        server.route("GET", "api/dict/repaymentType", this::repaymentTypes);
        server.route("POST", "api/pay/credit", this::creditPlan);
        // the uploaded pictures, at the address the upload answered ("{id}" and the file's extension)
        server.files("/app/upload/images/", "application/octet-stream", name -> {
            Map<String, Object> upload = store.find("uploads", "id", name.replaceAll("\\..*", ""));
            return upload == null ? null : (byte[]) upload.get("bytes");
        });
    }

    // ---------------------------------------------------------------- wallet

    /** pageNo, limit: the user's balance records, newest first. */
    private Object balanceList(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> record : store.findAll("balanceRecords", "userId", user.get("id"))) {
            mine.add(pick(record, "money", "time", "name", "describe", "tradeNo"));
        }
        mine.sort((a, b) -> Long.compare(longNumber(b.get("time")), longNumber(a.get("time"))));
        return page(mine, request.intParam("pageNo", 1), request.intParam("limit", 20));
    }

    /** Adds a wallet statement line for the user (money signed, e.g. "-100.00"). */
    static void addBalanceRecord(Store store, Map<String, Object> user, String money, String name, String describe, String tradeNo) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", store.nextId("balanceRecords"));
        record.put("userId", user.get("id"));
        record.put("money", money);
        record.put("time", String.valueOf(System.currentTimeMillis()));
        record.put("name", name);
        record.put("describe", describe);
        record.put("tradeNo", tradeNo);
        store.list("balanceRecords").add(record);
    }

    /** cashPrice, bank, bankNo, password: takes the amount off the balance. */
    private Object withdraw(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        OrderApi.checkPayPassword(user, request.param("password"));
        String bank = request.param("bank");
        String bankNo = request.param("bankNo");
        if (empty(bank) || empty(bankNo)) {
            throw refusal("请填写开户行和银行卡号");
        }
        BigDecimal amount = decimal(request.param("cashPrice"));
        if (amount.signum() <= 0) {
            throw refusal("请输入正确的提现金额");
        }
        BigDecimal balance = decimal(user.get("banlance"));
        if (balance.compareTo(amount) < 0) {
            throw refusal("余额不足");
        }
        user.put("banlance", money(balance.subtract(amount)));
        String tail = bankNo.trim().length() > 4 ? bankNo.trim().substring(bankNo.trim().length() - 4) : bankNo.trim();
        addBalanceRecord(store, user, "-" + money(amount), "提现", bank.trim() + " 尾号" + tail, "TX" + System.currentTimeMillis());
        return null;
    }

    /** Multipart "file": keeps the picture and answers its address as {src}. */
    private Object uploadImage(BackendServer.Request request) {
        request.user();
        BackendServer.Upload file = request.file("file");
        if (file == null || file.bytes.length == 0) {
            throw refusal("请选择图片");
        }
        long id = store.nextId("uploads");
        String name = file.fileName;
        Map<String, Object> upload = new LinkedHashMap<>();
        upload.put("id", id);
        upload.put("src", server.baseUrl() + "upload/images/" + id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".png"));
        upload.put("bytes", file.bytes);
        store.list("uploads").add(upload);
        return pick(upload, "src");
    }

    // ---------------------------------------------------------------- credit application

    /**
     * applyMsg: the JSON list of one application (person, management, credit, pictures), each part
     * filled in as the screens require before they send it.
     */
    private Object apply(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if ("1".equals(String.valueOf(user.get("creditOpen")))) {
            throw refusal("您已开通豆米信用");
        }
        if ("0".equals(String.valueOf(user.get("creditStatus")))) {
            throw refusal("您的申请正在审核中");
        }
        List<Map<String, Object>> applyMsg = parseList(request.param("applyMsg"));
        if (applyMsg == null || applyMsg.isEmpty()) {
            throw refusal("申请资料不完整");
        }
        Map<String, Object> application = new LinkedHashMap<>();
        application.put("id", store.nextId("creditApplications"));
        application.put("userId", user.get("id"));
        application.put("applyMsg", applyMsg.get(0));
        store.list("creditApplications").add(application);
        user.put("creditStatus", 0);
        return null;
    }

    // ---------------------------------------------------------------- bills

    /** The user's bills, each with its paymentTime (seed bills get theirs from dueMonth/dueDay). */
    private List<Map<String, Object>> bills(Map<String, Object> user) {
        List<Map<String, Object>> bills = store.findAll("creditBills", "userId", user.get("id"));
        for (Map<String, Object> bill : bills) {
            if (bill.get("paymentTime") == null) {
                Calendar due = Calendar.getInstance();
                due.set(Calendar.DATE, 1);
                due.add(Calendar.MONTH, decimal(bill.get("dueMonth")).intValue());
                due.set(Calendar.DATE, Math.min(decimal(bill.get("dueDay")).intValue(), due.getActualMaximum(Calendar.DATE)));
                bill.put("paymentTime", startOfDay(due).getTimeInMillis());
            }
        }
        bills.sort((a, b) -> Long.compare(longNumber(a.get("paymentTime")), longNumber(b.get("paymentTime"))));
        return bills;
    }

    private static Calendar startOfDay(Calendar day) {
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        return day;
    }

    private static boolean unpaid(Map<String, Object> bill) {
        return "0".equals(String.valueOf(bill.get("state")));
    }

    /** 0 for this month, 1 for the next, -1 for any other month. */
    private static int monthOf(Map<String, Object> bill) {
        Calendar due = Calendar.getInstance();
        due.setTimeInMillis(longNumber(bill.get("paymentTime")));
        Calendar now = Calendar.getInstance();
        int months = (due.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + due.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        return months == 0 || months == 1 ? months : -1;
    }

    private static BigDecimal due(Map<String, Object> bill) {
        return decimal(bill.get("money")).add(decimal(bill.get("interest")));
    }

    private static Map<String, Object> billRow(Map<String, Object> bill) {
        return pick(bill, "id", "money", "interest", "period", "paymentTime");
    }

    private Map<String, Object> creditUser(BackendServer.Request request) {
        Map<String, Object> user = request.user();
        if (!"1".equals(String.valueOf(user.get("creditOpen")))) {
            throw refusal("您还未开通豆米信用");
        }
        return user;
    }

    /** CreditInfoBean: the usable limit and the unpaid sums (all, this month, next month). */
    private Object info(BackendServer.Request request) {
        Map<String, Object> user = creditUser(request);
        BigDecimal unpaidTotal = BigDecimal.ZERO;
        BigDecimal[] months = {BigDecimal.ZERO, BigDecimal.ZERO};
        for (Map<String, Object> bill : bills(user)) {
            if (unpaid(bill)) {
                unpaidTotal = unpaidTotal.add(due(bill));
                int month = monthOf(bill);
                if (month >= 0) {
                    months[month] = months[month].add(due(bill));
                }
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.get("id"));
        info.put("priceLimit", decimal(user.get("creditline")));
        info.put("waitRepayment", unpaidTotal);
        info.put("nowMonthMoney", months[0]);
        info.put("nextMonthMoney", months[1]);
        return info;
    }

    /** type 0 this month, 1 next month: the unpaid bills due then. */
    private Object dueList(BackendServer.Request request) {
        Map<String, Object> user = creditUser(request);
        int type = request.intParam("type", 0);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bill : bills(user)) {
            if (unpaid(bill) && monthOf(bill) == type) {
                rows.add(billRow(bill));
            }
        }
        return rows;
    }

    /** page, limit: the unpaid bills due before today, with their days overdue. */
    private Object overdueList(BackendServer.Request request) {
        Map<String, Object> user = creditUser(request);
        long today = startOfDay(Calendar.getInstance()).getTimeInMillis();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> bill : bills(user)) {
            long paymentTime = longNumber(bill.get("paymentTime"));
            if (unpaid(bill) && paymentTime < today) {
                Map<String, Object> row = billRow(bill);
                row.put("overDays", Math.round((today - paymentTime) / 86400000.0));
                rows.add(row);
            }
        }
        return page(rows, request.intParam("page", 1), request.intParam("limit", 15));
    }

    /** page, limit: the user's repayments, newest first. */
    private Object repaymentList(BackendServer.Request request) {
        Map<String, Object> user = creditUser(request);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> repayment : store.findAll("creditRepayments", "userId", user.get("id"))) {
            rows.add(pick(repayment, "createTime", "money", "orderNo"));
        }
        rows.sort((a, b) -> Long.compare(longNumber(b.get("createTime")), longNumber(a.get("createTime"))));
        return page(rows, request.intParam("page", 1), request.intParam("limit", 15));
    }

    // ---------------------------------------------------------------- installments

    private Object repaymentTypes(BackendServer.Request request) {
        request.user();
        return store.object("creditPayTypes");
    }

    /** payAmount, payBatch, repaymentType: the plan, one entry a month. */
    private Object creditPlan(BackendServer.Request request) {
        request.user();
        List<Map<String, Object>> plan = new ArrayList<>();
        for (Map<String, Object> installment : installments(store, decimal(request.param("payAmount")),
                request.param("payBatch"), request.param("repaymentType"))) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("stage", "第" + installment.get("number") + "期");
            row.put("time", format((long) installment.get("paymentTime"), "yyyy-MM-dd"));
            row.put("amount", money((BigDecimal) installment.get("money")));
            row.put("interest", money((BigDecimal) installment.get("interest")));
            plan.add(row);
        }
        return plan;
    }

    /**
     * The installments of a credit purchase: {number, period "i/n", money (principal), interest,
     * paymentTime (ms, i months from today)}. Refuses an unknown batch or repayment type and an amount
     * that is not above 0.
     */
    static List<Map<String, Object>> installments(Store store, BigDecimal amount, String batch, String repaymentType) {
        if (amount.signum() <= 0) {
            throw refusal("支付金额错误");
        }
        Map<String, Object> types = store.object("creditPayTypes");
        if (!hasOption(types, "batch", batch)) {
            throw refusal("请选择期数");
        }
        if (!hasOption(types, "repayment", repaymentType)) {
            throw refusal("请选择计息方式");
        }
        int count = Integer.parseInt(batch);
        BigDecimal share = amount.divide(BigDecimal.valueOf(count), 2, RoundingMode.DOWN);
        BigDecimal left = amount;
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            BigDecimal principal;
            BigDecimal interest;
            if (EQUAL_PRINCIPAL.equals(repaymentType)) {
                principal = i == count ? left : share;
                interest = left.multiply(MONTHLY_RATE);
            } else {
                principal = i == count ? amount : BigDecimal.ZERO;
                interest = amount.multiply(MONTHLY_RATE);
            }
            interest = interest.setScale(2, RoundingMode.HALF_UP);
            left = left.subtract(principal);
            Calendar due = startOfDay(Calendar.getInstance());
            due.add(Calendar.MONTH, i);
            Map<String, Object> installment = new LinkedHashMap<>();
            installment.put("number", i);
            installment.put("period", i + "/" + count);
            installment.put("money", principal);
            installment.put("interest", interest);
            installment.put("paymentTime", due.getTimeInMillis());
            result.add(installment);
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static boolean hasOption(Map<String, Object> types, String list, String id) {
        for (Map<String, Object> option : (List<Map<String, Object>>) types.get(list)) {
            if (String.valueOf(option.get("id")).equals(id)) {
                return true;
            }
        }
        return false;
    }
}
