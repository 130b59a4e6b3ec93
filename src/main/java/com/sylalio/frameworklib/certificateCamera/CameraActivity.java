/*
 * Runs a full-screen capture screen for card and document photos, started through start with a
 * type that selects orientation, crop overlay and output file name. onCreate sizes the preview to
 * 16:9 of the shorter screen side and sizes the crop frame for the type. The take button disables
 * the preview and hands the JPEG bytes to a background thread, which writes them to an
 * external-cache file and then shows the result panel, or restores the options panel on failure.
 * Confirming returns the file path and type to the caller. The saved path is rebuilt from
 * cameraType and timestamp rather than stored, so both must stay unchanged between saving and
 * returning.
 */
package com.sylalio.frameworklib.certificateCamera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sylalio.frameworklib.R;
import com.sylalio.frameworklib.framebase.FrameBaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends FrameBaseActivity implements View.OnClickListener {

    private CameraPreview preview;

    private ImageView cropView;

    private ImageView flashView;

    private View optionPanel;

    private View resultPanel;

    private View cropContainer;

    private int cameraType;

    /**
     * Uses request code 19, and returnResult answers with result code 20, so the caller should
     * match both before reading getResult and getType.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, 19);
    }

    /**
     * Gives an empty string when data is null; if the extra is absent, getStringExtra still
     * returns null.
     */
    public static String getResult(Intent data) {
        String result = "";
        if (data != null) {
            result = data.getStringExtra("result");
        }
        return result;
    }

    /**
     * Falls back to 0 when data is null or has no type extra, which getOutputFile treats as the
     * default picture name.
     */
    public static int getType(Intent data) {
        int type = 0;
        if (data != null) {
            type = data.getIntExtra("type", 0);
        }
        return type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0. Only types 3, 5 and 6 lock to portrait, and all others lock to
        // landscape.
        cameraType = getIntent().getIntExtra("type", 0);

        if (cameraType == 3 || cameraType == 5 || cameraType == 6) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        // Set once per activity instance so takePicture and returnResult resolve the same file,
        // and a retake overwrites it.
        timestamp = System.currentTimeMillis();
        setContentView(R.layout.activity_camera);

        preview = (CameraPreview) findViewById(R.id.camera_surface);

        // Sizes the preview from the shorter screen side so it fits either orientation. For
        // example, a shorter side of 1080 gives 1920, so the preview is 1080x1920 in portrait or
        // 1920x1080 in landscape.
        float width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        float height = width / 9f * 16f;

        RelativeLayout.LayoutParams params;
        if (cameraType == 3 || cameraType == 5 || cameraType == 6) {
            params = new RelativeLayout.LayoutParams((int) width, (int) height);
        } else {
            params = new RelativeLayout.LayoutParams((int) height, (int) width);
        }
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        preview.setLayoutParams(params);

        cropContainer = findViewById(R.id.camera_crop_container);
        cropView = (ImageView) findViewById(R.id.camera_crop);

        LinearLayout.LayoutParams containerParams, cropParams;
        // Values are truncated to int but kept in the float variables. With a 1080 shorter side,
        // type 3 gets an 864 wide by 1238 tall frame (864*43/30 = 1238.4). Type 4 uses the same
        // numbers with the sides swapped for landscape. Every other type uses 0.75: 810 and
        // 810*75/47 = 1292, laid out 1292 wide by 810 tall.
        if (cameraType == 3) {
            width = (int) (width * 0.8);
            height = (int) (width * 43f / 30f);
            containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height);
            cropParams = new LinearLayout.LayoutParams((int) width, (int) height);
            cropContainer.setLayoutParams(containerParams);
            cropView.setLayoutParams(cropParams);
        } else if (cameraType == 4) {
            width = (int) (width * 0.8);
            height = (int) (width * 43f / 30f);
            containerParams = new LinearLayout.LayoutParams((int) height, LinearLayout.LayoutParams.MATCH_PARENT);
            cropParams = new LinearLayout.LayoutParams((int) height, (int) width);
            cropContainer.setLayoutParams(containerParams);
            cropView.setLayoutParams(cropParams);
        } else {
            width = (int) (width * 0.75);
            height = (int) (width * 75f / 47f);
            containerParams = new LinearLayout.LayoutParams((int) height, LinearLayout.LayoutParams.MATCH_PARENT);
            cropParams = new LinearLayout.LayoutParams((int) height, (int) width);
            cropContainer.setLayoutParams(containerParams);
            cropView.setLayoutParams(cropParams);
        }

        // Types 5, 6 and any other value set no image here, so the crop view keeps whatever the
        // layout gives it.
        switch (cameraType) {
            case 1:
                cropView.setImageResource(R.mipmap.camera_idcard_front);
                break;
            case 2:
                cropView.setImageResource(R.mipmap.camera_idcard_back);
                break;
            case 3:
                cropView.setImageResource(R.mipmap.camera_company);
                break;
            case 4:
                cropView.setImageResource(R.mipmap.camera_company_landscape);
                break;
        }
        flashView = (ImageView) findViewById(R.id.camera_flash);
        optionPanel = findViewById(R.id.camera_option);
        resultPanel = findViewById(R.id.camera_result);

        preview.setOnClickListener(this);
        findViewById(R.id.camera_close).setOnClickListener(this);
        findViewById(R.id.camera_take).setOnClickListener(this);
        flashView.setOnClickListener(this);
        findViewById(R.id.camera_result_ok).setOnClickListener(this);
        findViewById(R.id.camera_result_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // R.id values are not constants in a library module, so no switch here
        int id = v.getId();
        if (id == R.id.camera_surface) {
            preview.focus();
        } else if (id == R.id.camera_close) {
            finish();
        } else if (id == R.id.camera_take) {
            takePicture();
        } else if (id == R.id.camera_flash) {
            boolean flashEnable = preview.switchFlashLight();
            flashView.setImageResource(flashEnable ? R.mipmap.camera_flash_on : R.mipmap.camera_flash_off);
        } else if (id == R.id.camera_result_ok) {
            returnResult();
        } else if (id == R.id.camera_result_cancel) {
            // Reverses the UI changes made by takePicture and restarts the preview so another
            // photo can be taken.
            optionPanel.setVisibility(View.VISIBLE);
            preview.setEnabled(true);
            resultPanel.setVisibility(View.GONE);
            preview.startPreview();
        }
    }

    private long timestamp;

    private void takePicture() {
        // Hiding the options and disabling the preview blocks a second capture or focus tap while
        // this one is pending.
        optionPanel.setVisibility(View.GONE);
        preview.setEnabled(false);
        preview.takePhoto(new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera camera) {
                Log.e("=====", "==" + data);
                // The file write runs off the UI thread, so views are touched only through
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File file = getOutputFile();
                            try (FileOutputStream stream = new FileOutputStream(file)) {
                                stream.write(data);
                            }
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    resultPanel.setVisibility(View.VISIBLE);
                                }
                            });
                            // Returning here skips the failure handling below, which runs only
                            // when writing threw.
                            return;
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // saving failed: let the user take another picture
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                optionPanel.setVisibility(View.VISIBLE);
                                preview.setEnabled(true);
                            }
                        });
                    }
                }).start();
            }
        });
    }

    private File getOutputFile() {
        File file = null;
        // Types 3 and 4 share the companyInfo prefix. For example, type 1 with timestamp T
        // resolves to idCardFront followed by T and .jpg in the external cache directory.
        switch (cameraType) {
            case 1:
                file = new File(getExternalCacheDir(), ("idCardFront" + timestamp + ".jpg"));
                break;
            case 2:
                file = new File(getExternalCacheDir(), ("idCardBack" + timestamp + ".jpg"));
                break;
            case 3:
            case 4:
                file = new File(getExternalCacheDir(), ("companyInfo" + timestamp + ".jpg"));
                break;
            case 5:
                file = new File(getExternalCacheDir(), ("selfie" + timestamp + ".jpg"));
                break;
            case 6:
                file = new File(getExternalCacheDir(), ("general" + timestamp + ".jpg"));
                break;
            default:
                file = new File(getExternalCacheDir(), ("picture" + timestamp + ".jpg"));
                break;
        }
        return file;
    }

    /**
     * Rebuilds the path with getOutputFile instead of keeping the one written in takePicture, then
     * sends result code 20 together with the type.
     */
    private void returnResult() {
        Intent data = new Intent();
        data.putExtra("result", getOutputFile().getPath());
        data.putExtra("type", cameraType);
        setResult(20, data);
        finish();
    }

}
