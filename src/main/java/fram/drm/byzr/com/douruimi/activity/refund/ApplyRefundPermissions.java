/*
 * Gates the camera and album on CAMERA and READ_EXTERNAL_STORAGE. If both are held, pickImage runs
 * at once. Otherwise the pick is stored in the static pendingRequest and permissions are requested
 * with code 0. onPermissionResult, called from the activity's onRequestPermissionsResult, runs the
 * stored pick only when the results report them granted, then clears it.
 */
package fram.drm.byzr.com.douruimi.activity.refund;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * 拍照 / 相册 所需权限
 */
final class ApplyRefundPermissions {
    private static final String[] PERMISSIONS;

    static {
        PERMISSIONS = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    static void requestPhotoPermission(ApplyRefundActivity activity, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(activity, PERMISSIONS)) {
            activity.pickImage(requestCode);
        } else {
            // Only one pick can be pending; a new request overwrites any earlier one.
            pendingRequest = new PhotoPickRequest(activity, requestCode);
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 0);
        }
    }

    //权限请求结果回调
    static void onPermissionResult(ApplyRefundActivity activity, int requestCode, int[] results) {
        if (requestCode == 0) {
            if (PermissionUtils.verifyPermissions(results)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            }
            // Cleared after granted and denied replies alike, so a later code-0 result runs
            // nothing.
            pendingRequest = null;
        }
    }


    private static GrantableRequest pendingRequest;

    private static final class PhotoPickRequest implements GrantableRequest {
        /**
         * Weak reference, so the static pending request does not keep the activity alive; grant
         * does nothing once the activity is gone.
         */
        private final WeakReference<ApplyRefundActivity> activityRef;
        private final int requestCode;

        private PhotoPickRequest(ApplyRefundActivity activity, int code) {
            activityRef = new WeakReference<>(activity);
            requestCode = code;
        }

        @Override
        public void grant() {
            ApplyRefundActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.pickImage(requestCode);
        }
    }
}
