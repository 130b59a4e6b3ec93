package fram.drm.byzr.com.douruimi.activity;

import android.support.v4.app.ActivityCompat;

import fram.drm.byzr.com.douruimi.model.VersionBean;

import java.lang.ref.WeakReference;

import permissions.dispatcher.a_2;
import permissions.dispatcher.b_2;

final class UpdatePermissionHelper {

  static void downloadWithPermissionCheck(MainActivity target, VersionBean bean) {
    if (b_2.a(target, downloadPermissions)) {
      target.showUpdateDialog(bean);
    } else {
      pendingDownloadRequest = new DownloadPermissionCallback(target, bean);
      ActivityCompat.requestPermissions(target, downloadPermissions, 2);
    }
  }

  static void installWithPermissionCheck(MainActivity target, VersionBean bean) {
    if (b_2.a(target, installPermissions)) {
      target.showUpdateDialogLegacy(bean);
    } else {
      pendingInstallRequest = new InstallPermissionCallback(target, bean);
      ActivityCompat.requestPermissions(target, installPermissions, 3);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case 2:
        if (b_2.a(grantResults) && pendingDownloadRequest != null) {
          pendingDownloadRequest.a();
        }
        pendingDownloadRequest = null;
        break;
      case 3:
        if (b_2.a(grantResults) && pendingInstallRequest != null) {
          pendingInstallRequest.a();
        }
        pendingInstallRequest = null;
        break;
      default:
        break;
    }
  }

  private static final class DownloadPermissionCallback implements a_2 {
    private final WeakReference<MainActivity> activityRef;
    private final VersionBean bean;

    private DownloadPermissionCallback(MainActivity activity, VersionBean bean) {
      this.activityRef = new WeakReference<>(activity);
      this.bean = bean;

    }

    @Override
    public void a() {
      MainActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showUpdateDialog(bean);
    }
  }

  private static final class InstallPermissionCallback implements a_2 {
    private final WeakReference<MainActivity> activityRef;
    private final VersionBean bean;

    private InstallPermissionCallback(MainActivity activity, VersionBean bean) {
      this.activityRef = new WeakReference<>(activity);
      this.bean = bean;

    }

    @Override
    public void a() {
      MainActivity activity = activityRef.get();
      if (activity == null) {
        return;
      }
      activity.showUpdateDialogLegacy(bean);
    }
  }

  private static permissions.dispatcher.a_2 pendingDownloadRequest;

  private static final String[] downloadPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.VIBRATE"};

  private static permissions.dispatcher.a_2 pendingInstallRequest;

  private static final String[] installPermissions = new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.VIBRATE", "android.permission.REQUEST_INSTALL_PACKAGES"};
}
