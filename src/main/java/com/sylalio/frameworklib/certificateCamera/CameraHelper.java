/*
 * Opens the default camera, giving null and printing the stack trace when Camera.open throws.
 */
package com.sylalio.frameworklib.certificateCamera;

import android.hardware.Camera;

public class CameraHelper {

  public static Camera openCamera() {
    Camera camera;
    try {
      camera = Camera.open();
    } catch (Exception e) {
      camera = null;
      e.printStackTrace();
    }
    return camera;
  }

}
