/*
 * Reads QR codes from the camera or from a gallery picture and turns each result into a server
 * request. The first two characters pick the kind: "03", "04" and "05" go to scanOfflineDeposit,
 * scanCoupon and scanCashCoupon with request codes 103, 104 and 105, and the rest of the string is
 * sent as the id. handleResponse receives those replies, shows a success toast named after the
 * kind and closes the screen. scanView is looked up in onFinished and used by every lifecycle
 * method, so it must be set before onStart.
 */
package fram.drm.byzr.com.douruimi.activity.qr;

import android.content.Intent;
import android.os.Handler;
import android.os.Vibrator;
import android.view.View;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;
import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.LogUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

public class QrScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private QRCodeView scanView;


    @Override
    public Object handleResponse(String response, int requestCode) {
        // Any code other than 103, 104 or 105 still shows the success toast, just without a name,
        // and still closes the screen.
        String eventName ="";
        switch (requestCode) {
            case 103://线下定金优惠活动
                eventName ="线下定金优惠活动";
                break;
            case 104://扫码优惠的券
                eventName ="扫码优惠的券";
                break;
            case 105://线下活动的现金券

                eventName ="线下活动的现金券";
                break;
            default:
                break;
        }
        ToastUtil.showShortToast(eventName+"扫描成功");
        // Closing here ends scanning at the first server reply, even though the scan callbacks
        // restart spotting.
        finish();
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_qr_scan;
    }

    @Override
    public void onFinished() {
        setTopBarTitle("二维码扫描");
        // The layout's view is cast to ZXingView, while the field keeps only the QRCodeView type
        // that the lifecycle calls need.
        scanView = (ZXingView) findViewById(R.id.zxingview);
        scanView.setDelegate(this);


    }



    @Override
    protected void onStart() {
        super.onStart();
        // The camera starts first, then the scan frame, then decoding; decoded codes come back
        // through onScanQRCodeSuccess.
        scanView.startCamera();
        scanView.showScanRect();
        scanView.startSpot();
    }

    @Override
    public void onStop() {
        // Stopping the camera here pairs with startCamera in onStart, so a return to the screen
        // starts it again.
        scanView.stopCamera();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        scanView.onDestroy();
        super.onDestroy();
    }

    /**
     * Vibrates for 200 ms.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // vibrate(long) needs the VIBRATE permission.
        vibrator.vibrate(200);

    }

    /**
     * Example: "0312345" gives category "03" and id "12345". A result shorter than two characters
     * is a category of its own, which matches none.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        //处理扫描结果
        final String categoryCode = result.substring(0, Math.min(2, result.length()));
        final String paramId = result.substring(categoryCode.length());

        // Only "03", "04" and "05" send a request. For every other prefix, including "01" and
        // "02", only the vibration and the restart of spotting below happen.
        if("01".equals(categoryCode))
        {
        }
        if("02".equals(categoryCode))
        {
        }
        if("03".equals(categoryCode))
        {

            RequestManager.getInstance().scanOfflineDeposit(this, 103, paramId);
        }
        if("04".equals(categoryCode))
        {
            RequestManager.getInstance().scanCoupon(this, 104, paramId);
        }
        if("05".equals(categoryCode))
        {
            RequestManager.getInstance().scanCashCoupon(this, 105, paramId);
        }
        vibrate();

        // 继续摄像头识别二维码
        scanView.startSpot();



    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.logInfo("打开相机出错");
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_qrcde_from_gallery:
                // The picker allows one photo, with no camera directory and no preselected photos;
                // onActivityResult reads the photo at index 0.
                Intent photoPickerIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .cameraFileDir((File) null)
                        .maxChooseCount(1)
                        .selectedPhotos((ArrayList<String>) null)
                        .pauseOnScroll(false)
                        .build();
                // 666 is the request code that onActivityResult checks for.
                startActivityForResult(photoPickerIntent, 666);
                break;
            case R.id.open_flashlight:
                scanView.openFlashlight();
                break;
            case R.id.close_flashlight:
                scanView.closeFlashlight();
                break;
            default:
                break;
        }
    }

    /**
     * The Handler is created while the activity is constructed on the main thread, so work posted
     * to it also runs on the main thread.
     */
    Handler handler = new Handler();

    /**
     * The gallery result goes through the same category and id parsing as a live scan. A picture
     * with no QR code decodes to null and is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scan frame is shown again on every return from another activity, including a
        // cancelled picker.
        scanView.showScanRect();
        if (resultCode == RESULT_OK && requestCode == 666) {
            String picturePath = BGAPhotoPickerActivity.getSelectedPhotos(data).get(0);
            // Posting delays the decode until onActivityResult has returned, but the decode still
            // runs on the main thread.
            handler.post(() -> {
                String result = QRCodeDecoder.syncDecodeQRCode(picturePath);
                if (result == null)
                    return;
                //处理扫描结果
                final String categoryCode = result.substring(0, Math.min(2, result.length()));
                final String paramId = result.substring(categoryCode.length());

                if("01".equals(categoryCode))
                {
                }
                if("02".equals(categoryCode))
                {
                }
                if("03".equals(categoryCode))
                {

                    // Inside the lambda, this still refers to the activity, because a lambda does
                    // not introduce its own this.
                    RequestManager.getInstance().scanOfflineDeposit(this , 103, paramId);
                }
                if("04".equals(categoryCode))
                {
                    RequestManager.getInstance().scanCoupon(this, 104, paramId);
                }
                if("05".equals(categoryCode))
                {
                    RequestManager.getInstance().scanCashCoupon(this, 105, paramId);
                }
                vibrate();
                // 继续摄像头识别二维码
                scanView.startSpot();
            });
        }
    }
}
