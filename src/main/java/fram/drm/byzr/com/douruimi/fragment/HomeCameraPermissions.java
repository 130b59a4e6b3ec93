/*
 * Opens HomeFragment's QR scan once camera access is held: at once if already granted, otherwise
 * only after the system dialog's result reaches onCameraPermissionResult.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

final class HomeCameraPermissions {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void requestCamera(HomeFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            fragment.openQrScan();
        } else {
            // Request code 1 links this dialog to the check in onCameraPermissionResult.
            fragment.requestPermissions(CAMERA_PERMISSIONS, 1);
        }
    }

    static void onCameraPermissionResult(HomeFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 1) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.openQrScan();
            }
        }
    }
}
