package fram.drm.byzr.com.douruimi.util;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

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
        assertTrue(CommonUtils.isValid("13812345678"));
        assertTrue(CommonUtils.isValid("19912345678"));
        assertFalse(CommonUtils.isValid("12812345678"));
        assertFalse(CommonUtils.isValid("1381234567"));
        assertFalse(CommonUtils.isValid("138123456789"));
        assertFalse(CommonUtils.isValid("1381234567a"));
        assertFalse(CommonUtils.isValid(""));
        assertFalse(CommonUtils.isValid(null));
    }

    @Test
    public void moneyIsRoundedHalfUpToTwoDecimalsAndBadNumbersCountAsZero() {
        assertEquals("12.35", CommonUtils.formatMoney(new BigDecimal("12.345")));
        assertEquals("5.00", CommonUtils.formatMoney(new BigDecimal("5")));
        assertEquals("0.00", CommonUtils.formatMoney(new BigDecimal("0.004")));
        assertEquals(2.5, CommonUtils.toDoubleSafe("2.5"), 0);
        assertEquals(0, CommonUtils.toDoubleSafe("abc"), 0);
        assertEquals(0, CommonUtils.toDoubleSafe(null), 0);
    }

    @Test
    public void maskStringKeepsFirstThreeAndLastFour() {
        assertEquals("138****5678", CommonUtils.maskString("13812345678"));
        assertEquals("1234567", CommonUtils.maskString("1234567"));
    }

    @Test
    public void datesAreFormattedFromMillis() {
        Calendar calendar = Calendar.getInstance();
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
        assertEquals(CommonUtils.formatDate(monthAgo.getTimeInMillis() + ""), CommonUtils.getDateThreeMonthsAgo());
    }

    @Test
    public void qrCodeDecodesBackToItsContent() throws Exception {
        String content = "http://example.com/register?code=123";
        Bitmap bitmap = CommonUtils.createQrCode(content, 300, 300);

        int[] pixels = new int[300 * 300];
        bitmap.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(300, 300, pixels)));
        assertEquals(content, new QRCodeReader().decode(binaryBitmap).getText());
    }
}
