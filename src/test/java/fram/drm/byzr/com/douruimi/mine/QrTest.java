/*
 * Tests the QR screens under Robolectric. The my-code test decodes the bitmap that QrCodeActivity
 * draws, using ZXing, and compares the text with the server's register link. The scanner tests
 * feed codes to QrScanActivity, either straight into its success callback or as a gallery picker
 * result. They then check the toast and the rows the test backend's store holds afterwards. Each
 * test first logs in with user info, and the store rows are then checked under member id 1.
 */
package fram.drm.byzr.com.douruimi.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.qr.QrCodeActivity;
import fram.drm.byzr.com.douruimi.activity.qr.QrScanActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E13: my QR code (the register link with the user's id); E14: the scanner, by camera or from a
 * gallery picture: 03 joins a deposit offer, 04 receives a coupon, 05 activates a cash coupon.
 */
@RunWith(RobolectricTestRunner.class)
public class QrTest extends MineTestSupport {

    @Test
    public void myQrCodeCarriesTheRegisterLink() throws Exception {
        logInWithInfo("13800000001");
        QrCodeActivity qr = launch(QrCodeActivity.class);
        assertEquals("张三", text(qr, R.id.tvNickName));
        assertEquals("ID:1", text(qr, R.id.tvID));
        ImageView image = qr.findViewById(R.id.qrcode_qr_code);
        // The code image is set on the view later, so the test waits until the drawable is a
        // BitmapDrawable; casting before that would throw.
        waitUntil("the code", () -> image.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        // RGBLuminanceSource wants width*height ARGB ints in one array, so getPixels copies the
        // whole bitmap with a stride equal to the width.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // HybridBinarizer turns luminance into black and white modules and QRCodeReader decodes
        // them; decode throws if it finds no code, which fails the test.
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        // The expected link is the server base URL plus register with referCode 1, the same id the
        // screen shows as ID:1.
        assertEquals(server.baseUrl() + "register?referCode=1", link);
    }

    @Test
    public void scannedDepositCodeJoinsTheOffer() {
        logInWithInfo("13800000001");
        QrScanActivity scan = launch(QrScanActivity.class);
        // Calls the success callback directly instead of going through the camera; the 03 prefix
        // is the deposit offer case.
        scan.onScanQRCodeSuccess("03DEP001");
        waitForToast("线下定金优惠活动扫描成功");
        assertTrue(scan.isFinishing());
        // Exactly one earnest row for member 1, pointing at deposit 1; String.valueOf lets the
        // check pass whether the store keeps a number or a string.
        List<Map<String, Object>> joined = store.findAll("earnests", "memberId", 1);
        assertEquals(1, joined.size());
        assertEquals("1", String.valueOf(joined.get(0).get("depositId")));
    }

    @Test
    public void galleryPictureOfACouponCodeReceivesTheCoupon() throws Exception {
        logInWithInfo("13800000001");
        QrScanActivity scan = launch(QrScanActivity.class);
        click(scan, R.id.choose_qrcde_from_gallery);
        // The gallery button starts the photo picker for a result; both replies below answer this
        // same intent, so they come back with request code 666.
        ShadowActivity.IntentForResult pick = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(666, pick.requestCode);
        // First reply: a picture with no code in it, passed in the picker's selected-photos extra.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(picture(null).getPath()))));
        idle(); // a picture with no code: nothing to decode, the screen stays
        assertFalse(scan.isFinishing());
        Intent picked = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(picture("04CPN002").getPath())));
        // Second reply to the same pick, now a picture holding a 04 code, the coupon case.
        shadowOf(scan).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitForToast("扫码优惠的券扫描成功");
        // Coupon 2 now belongs to member 1 with status 0 and the coupon's name.
        Map<String, Object> coupon = store.find("userCoupons", "couponId", 2);
        assertEquals("1", String.valueOf(coupon.get("memberId")));
        assertEquals("满200减30", coupon.get("name"));
        assertEquals("0", String.valueOf(coupon.get("status")));
    }

    @Test
    public void scannedCashCouponCodeActivatesIt() {
        logInWithInfo("13800000001");
        launch(QrScanActivity.class).onScanQRCodeSuccess("05YARD001");
        waitForToast("线下活动的现金券扫描成功");
        // Cash coupon 1, once activated, carries the price 20.00 as a string.
        assertEquals("20.00", store.find("userCoupons", "couponId", 1L).get("price"));
    }
}
