/*
 * Runs two permission-gated update flows for MainActivity. downloadWithPermissionCheck leads to
 * showUpdateDialog, and installWithPermissionCheck leads to showUpdateDialogLegacy, which also
 * needs REQUEST_INSTALL_PACKAGES. Each flow opens its dialog at once when its permissions are
 * held. Otherwise it parks a weakly held callback in its own static slot and requests permissions
 * with code 2 or 3. MainActivity must forward onRequestPermissionsResult here to resume that flow.
 */
package fram.drm.byzr.com.douruimi.activity;

import android.support.v4.app.ActivityCompat;

import fram.drm.byzr.com.douruimi.model.VersionBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class UpdatePermissionHelper {

  static void downloadWithPermissionCheck(MainActivity target, VersionBean bean) {
    if (PermissionUtils.hasSelfPermissions(target, downloadPermissions)) {
      target.showUpdateDialog(bean);
    } else {
      // Request code 2 ties this prompt to the download slot in onRequestPermissionsResult.
      pendingDownloadRequest = new DownloadPermissionCallback(target, bean);
      ActivityCompat.requestPermissions(target, downloadPermissions, 2);
    }
  }

  static void installWithPermissionCheck(MainActivity target, VersionBean bean) {
    if (PermissionUtils.hasSelfPermissions(target, installPermissions)) {
      target.showUpdateDialogLegacy(bean);
    } else {
      pendingInstallRequest = new InstallPermissionCallback(target, bean);
      // Code 3 keeps the install flow apart, so both flows can be pending at once.
      ActivityCompat.requestPermissions(target, installPermissions, 3);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2:
        // The pending callback runs only if all results are granted; either way the slot is
        // cleared so no stale request survives.
        if (PermissionUtils.verifyPermissions(grantResults) && pendingDownloadRequest != null) {
          pendingDownloadRequest.proceed();
        }
        pendingDownloadRequest = null;
        break;
      case 3:
        if (PermissionUtils.verifyPermissions(grantResults) && pendingInstallRequest != null) {
          pendingInstallRequest.proceed();
        }
        pendingInstallRequest = null;
        break;
      default:
        break;
    }
  }

  private static final class DownloadPermissionCallback implements PermissionRequest {
    /**
     * Held weakly so a parked request does not keep a finished activity in memory; proceed does
     * nothing if it is gone.
     */
    private final WeakReference<MainActivity> activityRef;
    private final VersionBean bean;

    private DownloadPermissionCallback(MainActivity activity, VersionBean bean) {
      this.activityRef = new WeakReference<>(activity);
      this.bean = bean;

    }

    @Override
    public void proceed() {
      MainActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showUpdateDialog(bean);
    }
  }

  private static final class InstallPermissionCallback implements PermissionRequest {
    private final WeakReference<MainActivity> activityRef;
    private final VersionBean bean;

    private InstallPermissionCallback(MainActivity activity, VersionBean bean) {
      this.activityRef = new WeakReference<>(activity);
      this.bean = bean;

    }

    @Override
    public void proceed() {
      MainActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showUpdateDialogLegacy(bean);
    }
  }

  private static permissions.dispatcher.PermissionRequest pendingDownloadRequest;

  private static final String[] downloadPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.VIBRATE"};

  private static permissions.dispatcher.PermissionRequest pendingInstallRequest;

  /**
   * Same as the download set plus the install-packages permission.
   */
  private static final String[] installPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.VIBRATE", "android.permission.REQUEST_INSTALL_PACKAGES"};
}
