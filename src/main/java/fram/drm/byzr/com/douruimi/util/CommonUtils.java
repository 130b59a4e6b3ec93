package fram.drm.byzr.com.douruimi.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import fram.drm.byzr.com.douruimi.base.BaseApplication;
import fram.drm.byzr.com.douruimi.base.SelectItem;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtils {

    /**
     * 两次点击（返回键）间隔小于此值算快速点击
     */
    private static final long FAST_CLICK_INTERVAL = 2000;

    /**
     * Starts at 0, so the first isFastClick call compares against the epoch and returns false.
     */
    private static long lastClickTime = 0;

    /**
     * 大陆11位手机号
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    //////////////////////////////////////应用信息///////////////////////////////////////////

    /**
     * context 为null时使用Application的context
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // A failed lookup gives 0 here and an empty string in getVersionName. Compared with
        // VersionBean.getCode, any positive server code then counts as higher.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            context = BaseApplication.getAppContext();
        }
        try {
            // Flags 0 asks only for basic package fields, which is enough for versionCode and
            // versionName.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 友盟 AppKey
     */
    public static String getUmengAppKey() {
        return "YOUR_UMENG_APP_KEY";
    }

    /**
     * 微信支付 AppId
     */
    public static String getWeChatAppId() {
        return "YOUR_WECHAT_APP_ID";
    }

    /**
     * 友盟初始化的设备类型：手机（UMConfigure.DEVICE_TYPE_PHONE）
     */
    public static int getDeviceType() {
        return 1;
    }

    //////////////////////////////////////格式化///////////////////////////////////////////

    /**
     * 金额保留两位小数，四舍五入，例如 12.345 -> "12.35"，5 -> "5.00"
     */
    public static String formatMoney(BigDecimal money) {
        // A null money throws NullPointerException. A tie rounds away from zero on either sign, so
        // -2.345 gives "-2.35".
        return money.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * 手机号等只显示前3位和后4位，例如 13812345678 -> 138****5678；不足8位原样返回
     */
    public static String maskString(String text) {
        if (text == null || text.length() < 8) {
            return text;
        }
        StringBuilder builder = new StringBuilder(text.substring(0, 3));
        // The star count is the length minus 7: 11 characters give 4 stars, and 8 characters give
        // one, e.g. 12345678 -> 123*5678.
        for (int i = 3; i < text.length() - 4; i++) {
            builder.append('*');
        }
        return builder.append(text.substring(text.length() - 4)).toString();
    }

    /**
     * 毫秒时间戳（字符串）-> yyyy-MM-dd
     */
    public static String formatDate(String millis) {
        // Long.parseLong throws NumberFormatException for null or non-numeric input, and none of
        // the String-taking variants catch it.
        return format(Long.parseLong(millis), "yyyy-MM-dd");
    }

    /**
     * 毫秒时间戳（字符串）-> yyyy-MM-dd HH:mm:ss
     */
    public static String formatDateTime(String millis) {
        return format(Long.parseLong(millis), "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 毫秒时间戳（字符串）-> yyyy年MM月dd日
     */
    public static String formatDay(String millis) {
        return format(Long.parseLong(millis), "yyyy年MM月dd日");
    }

    /**
     * 毫秒时间戳 -> yyyy-MM-dd HH:mm，日期选择器使用的格式
     */
    public static String formatMinute(long millis) {
        return format(millis, "yyyy-MM-dd HH:mm");
    }

    /**
     * 毫秒时间戳按给定格式输出
     */
    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    private static String format(long millis, String pattern) {
        // A fresh SimpleDateFormat on each call avoids sharing one across threads, because the
        // class is not thread-safe. The device's default time zone applies, so one timestamp
        // prints differently in different zones.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String getDateOneMonthAgo() {
        return getDateMonthsAgo(1);
    }

    public static String getDateThreeMonthsAgo() {
        return getDateMonthsAgo(3);
    }

    public static String getDateSixMonthsAgo() {
        return getDateMonthsAgo(6);
    }

    /**
     * 今天往前推若干个月的日期，yyyy-MM-dd
     */
    private static String getDateMonthsAgo(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar clamps the day of month. From 31 May, one month back gives 30 April. From 31
        // August, six months back gives 28 or 29 February.
        calendar.add(Calendar.MONTH, -months);
        return format(calendar.getTimeInMillis(), "yyyy-MM-dd");
    }

    //////////////////////////////////////校验///////////////////////////////////////////

    /**
     * 是否是11位大陆手机号
     */
    public static boolean isMobileNumber(String phone) {
        // For example, "13812345678" matches, "12812345678" fails on the second digit, and
        // "+8613812345678" fails because ^1 requires the 1 first.
        return phone != null && MOBILE_PATTERN.matcher(phone).matches();
    }

    /**
     * 距上次调用不到2秒返回true，用于双击返回键退出
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < FAST_CLICK_INTERVAL;
        // Updated even when the result is true, so presses at 0 s, 1.5 s and 3.0 s give false,
        // true, true, because each is measured from the previous press.
        lastClickTime = now;
        return fast;
    }

    /**
     * 无法解析（包括null）时返回0
     */
    public static double toDoubleSafe(String value) {
        try {
            // Double.parseDouble trims surrounding spaces and accepts forms such as "1e3" and
            // "NaN", so " 12.5 " gives 12.5 and "NaN" gives NaN rather than 0.
            return Double.parseDouble(value);
        } catch (Exception e) {
            return 0;
        }
    }

    //////////////////////////////////////其它///////////////////////////////////////////

    /**
     * 结束刷新和加载更多
     */
    public static void finishRefresh(SmartRefreshLayout refreshLayout) {
        // Both are called so that whichever of pull-to-refresh or load-more is running stops,
        // without the caller tracking which one started. refreshLayout must not be null.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }

    /**
     * 订单状态：9 已预约，0 待付款，1 待发货，2 待收货，3 已完成
     */
    public static String getOrderStatusText(int state) {
        // Any other value, including 4 set by the order list after a cancel, maps to an empty
        // string.
        switch (state) {
            case 9:
                return "已预约";
            case 0:
                return "待付款";
            case 1:
                return "待发货";
            case 2:
                return "待收货";
            case 3:
                return "已完成";
            default:
                return "";
        }
    }

    /**
     * 性别选项，value 为上传的 sex：1 男，0 女
     */
    public static List<SelectItem> getGenderOptions() {
        // A new list is built on each call, so a caller may change it without affecting later
        // calls.
        List<SelectItem> items = new ArrayList<>();
        items.add(new SelectItem(0, "1", "男"));
        items.add(new SelectItem(0, "0", "女"));
        return items;
    }

    /**
     * 是否使用订金，type 1 为使用
     */
    public static List<SelectItem> getDiscountOptions() {
        List<SelectItem> items = new ArrayList<>();
        items.add(new SelectItem(1, "1", "使用订金"));
        items.add(new SelectItem(0, "0", "不使用订金"));
        return items;
    }

    /**
     * 生成二维码图片
     */
    public static Bitmap createQrCode(String content, int width, int height) {
        try {
            Map<EncodeHintType, Object> hints = new HashMap<>();
            // utf-8 lets non-ASCII content such as Chinese text encode correctly. MARGIN 1 narrows
            // the quiet zone from ZXing's default of 4 modules.
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            hints.put(EncodeHintType.MARGIN, 1);
            BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
            // Row-major layout: pixel (x, y) sits at y*width+x, which is what setPixels expects
            // with stride width.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            // ARGB_8888 takes 4 bytes per pixel, so a 500 by 500 code uses about 1,000,000 bytes.
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            // A WriterException from encode becomes null, so callers must check the result before
            // showing it.
            return null;
        }
    }
}
