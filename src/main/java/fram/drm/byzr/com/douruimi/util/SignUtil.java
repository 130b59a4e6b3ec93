/*
 * Builds a request signature from a map of fields. The fields are sorted by key, any ignored ones
 * are dropped, and the rest are joined with the sign key into one string. That string is hashed
 * with MD5 and returned as hex text.
 */
package fram.drm.byzr.com.douruimi.util;

import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：字段按 key 排序后拼成 k1=v1&k2=v2&...&key=signKey，取其 UTF-8 字节的 MD5，十六进制输出。
 * signKey 即请求头 sign_key 中的时间戳，服务端用同样的方法校验。
 */
public class SignUtil {

    /**
     * ignoredKeys 中的字段不参与签名（null 表示全部参与）；upperCase 为 false 时输出小写十六进制。
     */
    public static String sign(Map<String, String> params, Collection<String> ignoredKeys, String signKey, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts the keys in natural String order, so the result does not depend
        // on the caller's map order; for example, {b=2, a=1} with signKey 123 becomes
        // "a=1&b=2&key=123".
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (ignoredKeys != null && ignoredKeys.contains(entry.getKey())) {
                continue;
            }
            // Each kept field ends with '&', so the "key=" part that follows is always joined
            // properly, even when every field is ignored.
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("key=").append(signKey);
        String sign = md5(sb.toString());
        return upperCase ? sign.toUpperCase() : sign;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns a negative byte into 0–255, and %02x pads it to two digits, so
                // the 16-byte digest always gives 32 hex characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java platforms must provide MD5 and UTF-8, so this path is only reached if the
            // runtime lacks them.
            throw new IllegalStateException(e);
        }
    }
}
