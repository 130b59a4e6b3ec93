/*
 * Checks each edit of an amount field by building the text the edit would produce and matching it
 * against a pattern. The pattern allows digits, one decimal point and at most two decimal places;
 * an edit that would break it is turned down.
 */
package fram.drm.byzr.com.douruimi.view;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 金额输入：只能输入数字和一个小数点，小数点后最多两位，且不能以小数点开头
 */
public class CashInputFilter implements InputFilter {

    private static final int DECIMAL_DIGITS = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The part of dest before the edit, the incoming text, and the part of dest after the edit
        // make up the full text the edit would leave.
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        // Empty text matches, and so do "12" and "12." or "12.34"; "12.345" and ".5" do not, so
        // typing a third decimal or a leading point is turned down.
        if (!result.matches("(\\d+(\\.\\d{0," + DECIMAL_DIGITS + "})?)?")) {
            // 拒绝这次输入，保留原内容
            return dest.subSequence(dstart, dend);
        }
        return null;
    }
}
