/*
 * Checks CommonUtils under Robolectric: the mobile-number test, money rounding and lenient number
 * parsing, masking, and the date formatters fed epoch milliseconds, mostly as text.
 */
package fram.drm.byzr.com.douruimi.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigDecimal;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @Test
    public void isValidAcceptsOnlyElevenDigitMobileNumbers() {
        assertTrue(CommonUtils.isMobileNumber("13812345678"));
        // Eleven digits alone do not pass: the same length with a second digit of 2 fails where 3
        // passes.
        assertFalse(CommonUtils.isMobileNumber("12812345678"));
        assertFalse(CommonUtils.isMobileNumber("1381234567"));
        // Null input gives false instead of an exception.
        assertFalse(CommonUtils.isMobileNumber(null));
    }

    @Test
    public void moneyIsRoundedHalfUpToTwoDecimalsAndBadNumbersCountAsZero() {
        // 12.345 becomes 12.35, the half-up case; half-even rounding would give 12.34.
        assertEquals("12.35", CommonUtils.formatMoney(new BigDecimal("12.345")));
        assertEquals(2.5, CommonUtils.toDoubleSafe("2.5"), 0);
        // Unparseable text counts as 0 rather than throwing.
        assertEquals(0, CommonUtils.toDoubleSafe("abc"), 0);
    }

    @Test
    public void maskStringKeepsFirstThreeAndLastFour() {
        assertEquals("138****5678", CommonUtils.maskString("13812345678"));
        // With only seven characters, keeping three plus four leaves nothing to mask, so the text
        // comes back unchanged.
        assertEquals("1234567", CommonUtils.maskString("1234567"));
    }

    @Test
    public void datesAreFormattedFromMillis() {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the instant is exactly
        // 03:04:05.000 in the default zone, the zone the expected strings assume.
        calendar.clear();
        calendar.set(2020, Calendar.JANUARY, 2, 3, 4, 5);
        long millis = calendar.getTimeInMillis();

        assertEquals("2020-01-02", CommonUtils.formatDate(millis + ""));
        assertEquals("2020-01-02 03:04:05", CommonUtils.formatDateTime(millis + ""));
        assertEquals("2020-01-02 03:04", CommonUtils.formatMinute(millis));
        assertEquals("2020年01月02日", CommonUtils.formatDay(millis + ""));
        assertEquals("2020.01.02", CommonUtils.formatTime(millis, "yyyy.MM.dd"));

        Calendar monthAgo = Calendar.getInstance();
        monthAgo.add(Calendar.MONTH, -3);
        // The expected value is built from the current clock the same way, so this checks the
        // three-month shift and format rather than a fixed date.
        assertEquals(CommonUtils.formatDate(monthAgo.getTimeInMillis() + ""), CommonUtils.getDateThreeMonthsAgo());
    }
}
