// Stand-in for cn.bingoogolapple.qrcode's QRCodeView (not served): the camera preview is a device,
// so this view only keeps the state its calls set (camera open, scan frame shown, spotting,
// flashlight); no frames arrive, so the delegate hears of a scan only from the host.
package cn.bingoogolapple.qrcode.core;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public abstract class QRCodeView extends FrameLayout {

    private Delegate delegate;
    private boolean cameraOpen;
    private boolean scanRectShown;
    private boolean spotting;
    private boolean flashlightOn;

    public QRCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public void startCamera() {
        cameraOpen = true;
    }

    public void stopCamera() {
        spotting = false;
        scanRectShown = false;
        flashlightOn = false;
        cameraOpen = false;
    }

    public void showScanRect() {
        scanRectShown = true;
    }

    /** Starts looking for a code in the preview, opening the camera first if it is closed. */
    public void startSpot() {
        startCamera();
        spotting = true;
    }

    public void openFlashlight() {
        flashlightOn = cameraOpen;
    }

    public void closeFlashlight() {
        flashlightOn = false;
    }

    public void onDestroy() {
        stopCamera();
        delegate = null;
    }

    public interface Delegate {

        void onScanQRCodeSuccess(String result);

        void onScanQRCodeOpenCameraError();
    }
}
