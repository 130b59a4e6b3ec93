/*
 * Guards MineFragment's photo-source picker behind camera and storage access. When either is
 * missing, a callback carrying the caller's request code is parked in a static field and the
 * system dialog is shown. The fragment must pass the result to onStoragePermissionResult, which
 * runs the callback only when the grants verify.
 */
package fram.drm.byzr.com.douruimi.fragment;

import android.Manifest;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionUtils;

final class MinePermissions {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Holds at most one waiting request; a second requestStorage before the result replaces it.
     */
    private static permissions.dispatcher.PermissionRequest pendingRequest;

    static void requestStorage(MineFragment fragment, int requestCode) {
        if (PermissionUtils.hasSelfPermissions(fragment.getActivity(), PERMISSIONS)) {
            fragment.selectPhotoSource(requestCode);
        } else {
            pendingRequest = new MinePermissionCallback(fragment, requestCode);
            fragment.requestPermissions(PERMISSIONS, 4);
        }
    }

    static void onStoragePermissionResult(MineFragment fragment, int requestCode, int[] grantResults) {
        if (requestCode == 4) {
            if (PermissionUtils.verifyPermissions(grantResults) && pendingRequest != null) {
                pendingRequest.proceed();
            }
            // Cleared for every code-4 result, granted or not, so an old callback cannot run on a
            // later result.
            pendingRequest = null;
        }
    }

    private static final class MinePermissionCallback implements permissions.dispatcher.PermissionRequest {
        /**
         * Weak, so the static pendingRequest does not keep the fragment alive; proceed does
         * nothing once it is gone.
         */
        private final WeakReference<MineFragment> fragmentRef;
        private final int requestCode;

        private MinePermissionCallback(MineFragment fragment, int requestCode) {
            fragmentRef = new WeakReference<>(fragment);
            this.requestCode = requestCode;
        }

        @Override
        public void proceed() {
            MineFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.selectPhotoSource(requestCode);
        }
    }
}
