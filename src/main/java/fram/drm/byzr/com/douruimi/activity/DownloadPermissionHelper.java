/*
 * Gates the update dialog of SystemSettingActivity behind a runtime permission check. When the
 * permissions are already held, the dialog opens at once. Otherwise a callback holding the
 * activity and version is parked in a static field and the system prompt is shown with request
 * code 8. The activity's onRequestPermissionsResult must forward here so the callback can run once
 * every permission is granted.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.v4.app.ActivityCompat;

import fram.drm.byzr.com.douruimi.model.VersionBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DownloadPermissionHelper {

    static void downloadWithPermissionCheck(SystemSettingActivity target, VersionBean bean) {
        if (PermissionUtils.hasSelfPermissions(target, downloadPermissions)) {
            target.showUpdateDialog(bean);
        } else {
            // Only one request can be pending, so a second call before the result replaces the
            // first.
            pendingDownloadRequest = new DownloadPermissionCallback(target, bean);
            ActivityCompat.requestPermissions(target, downloadPermissions, 8);
        }
    }

    static void onRequestPermissionsResult(SystemSettingActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults) && pendingDownloadRequest != null) {
                    pendingDownloadRequest.proceed();
                }
                // Cleared whether the permissions were granted or denied, so a later result cannot
                // replay a stale request.
                pendingDownloadRequest = null;
                break;
            default:
                break;
        }
    }

    private static final class DownloadPermissionCallback implements PermissionRequest {
        private final WeakReference<SystemSettingActivity> activityRef;
        private final VersionBean bean;

        private DownloadPermissionCallback(SystemSettingActivity activity, VersionBean bean) {
            this.activityRef = new WeakReference<>(activity);
            this.bean = bean;

        }

        @Override
        public void proceed() {
            SystemSettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showUpdateDialog(bean);
        }
    }


    private static permissions.dispatcher.PermissionRequest pendingDownloadRequest;

    private static final String[] downloadPermissions = new String[]{"android.permission.VIBRATE", "android.permission.READ_EXTERNAL_STORAGE"};
}
