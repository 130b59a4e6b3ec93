/*
 * Shows a live camera preview on a SurfaceView and ties the camera's life to the surface. The view
 * registers itself as its own holder callback. It opens and starts the camera when the surface is
 * created, and stops and releases it when the surface is destroyed. The public focus, torch,
 * preview and photo methods share the camera field and the flashOn flag, so they act only between
 * a successful open and the surface's destruction.
 */
package com.sylalio.frameworklib.certificateCamera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.List;

/**
 * 相机预览。界面创建时打开相机，销毁时释放；打不开相机（camera 为 null）时各操作什么也不做
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private Camera camera;

    private boolean flashOn = false;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this registration surfaceCreated never runs, camera stays null and every other
        // method does nothing.
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        camera = CameraHelper.openCamera();
        if (camera == null) {
            return;
        }
        try {
            // 竖屏时后置摄像头的画面需要旋转90度
            boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // Any orientation other than portrait, landscape included, leaves the rotation at 0.
            camera.setDisplayOrientation(portrait ? 90 : 0);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            // If attaching the holder fails, preview is not started, but the camera stays open and
            // is still released in surfaceDestroyed.
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
            // Cleared along with the release, so the next opened camera starts from off.
            flashOn = false;
        }
    }

    /**
     * 对焦
     */
    public void focus() {
        if (camera == null) {
            return;
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                }
            });
        } catch (RuntimeException e) {
            // 预览未开始时不能对焦
            e.printStackTrace();
        }
    }

    /**
     * 切换闪光灯（常亮/关闭）
     *
     * @return 切换后闪光灯是否打开
     */
    public boolean switchFlashLight() {
        if (camera == null) {
            return false;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        // Example: flashOn false asks for TORCH and true asks for OFF; if the device reports no
        // flash modes (null) or lacks that mode, nothing changes and the old state is returned.
        String mode = flashOn ? Camera.Parameters.FLASH_MODE_OFF : Camera.Parameters.FLASH_MODE_TORCH;
        if (modes == null || !modes.contains(mode)) {
            return flashOn;
        }
        parameters.setFlashMode(mode);
        camera.setParameters(parameters);
        // Flips only after setParameters returns, so the flag follows what was actually applied.
        flashOn = !flashOn;
        return flashOn;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * 拍照，jpeg 数据交给 callback；拍照后相机会停止预览
     */
    public void takePhoto(Camera.PictureCallback callback) {
        if (camera != null) {
            camera.takePicture(null, null, callback);
        }
    }
}
