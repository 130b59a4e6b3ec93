package fram.drm.byzr.com.douruimi.fragment;

import android.Manifest;

import permissions.dispatcher.PermissionUtils;

/**
 * Same flow as the home check but with request code 7; only a code 7 result with every permission
 * granted opens the scanner.
 */
final class ShopSortPermissions {
    private static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};

    static void requestCamera(ShopSortFragment fragment) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), CAMERA_PERMISSIONS)) {
            fragment.openScanner();
        } else {
            fragment.requestPermissions(CAMERA_PERMISSIONS, 7);
        }
    }

    static void onCameraPermissionResult(ShopSortFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 7) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                fragment.openScanner();
            }
        }
    }
}
