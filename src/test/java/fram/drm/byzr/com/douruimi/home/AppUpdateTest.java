/*
 * Drives the update flow that starts from the version check. Each test raises the stored version
 * code to 2, logs in and starts the screen that checks it. The storage permission request with
 * code 2 is answered, and the resulting dialog is checked according to the stored force flag.
 * Accepting starts DownloadService, which the test runs by hand until it offers the saved file for
 * install. The settings screen reaches the same service through its own permission request, code
 * 8.
 */
package fram.drm.byzr.com.douruimi.home;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import fram.drm.byzr.com.douruimi.AppTestSupport;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.SystemSettingActivity;
import fram.drm.byzr.com.douruimi.service.DownloadService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * B2: the version check on start; a newer code asks for the storage permissions, then offers the update, and
 * DownloadService fetches the file the backend names and offers it for install through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest extends AppTestSupport {

    /**
     * The same three permissions are passed back in the result, one result per entry.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.VIBRATE};

    /**
     * Kept so the forced-update test can pause and resume the same activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * DownloadService keeps the external storage path it saw when its class was loaded, and the test sandbox is
     * reused by later tests, each with its own temporary external storage: keep the device's storage where the
     * service saw it, as on a phone.
     */
    @Before
    public void keepExternalStorage() throws Exception {
        Field dir = DownloadService.class.getDeclaredField("apkCacheDir");
        dir.setAccessible(true);
        // Two parents up from the cache directory is the storage root; the file checked later sits
        // under DouRuiMi/apkCache inside that root, so the service's saved path and the test's
        // lookup agree.
        File storage = new File((String) dir.get(null)).getParentFile().getParentFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
    }

    /**
     * force 0 gives an optional update and 1 a forced one; version code 2 is what these tests
     * treat as newer.
     */
    private MainActivity startWithNewVersion(long force) {
        Map<String, Object> version = store.object("version");
        version.put("code", 2L);
        version.put("force", force);
        version.put("versionName", "2.0");
        logIn("13800000001");
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The request comes once the version answer arrives, so the test waits for it and then
        // checks its code, 2.
        waitUntil("the permission request", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        return main;
    }

    private void answerPermissions(MainActivity main, boolean granted) {
        int result = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        if (granted) {
            // Granting in the shadow as well means the permission state the app can query agrees
            // with the results passed to the callback.
            shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        main.onRequestPermissionsResult(2, PERMISSIONS, new int[]{result, result, result});
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        MainActivity main = startWithNewVersion(0);
        answerPermissions(main, true);
        assertEquals("发现新版本是否需要更新", latestDialogText());
        Dialog dialog = confirmDialog();
        // An optional update keeps its cancel button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.findViewById(R.id.btn_ok).performClick();

        Application app = RuntimeEnvironment.getApplication();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // Robolectric does not run started services itself, so the service is built from the app's
        // own intent and given one start command with start id 1.
        ServiceController<DownloadService> download = Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);

        Intent[] install = new Intent[1];
        waitUntil("the install offer", () -> {
            // Intents that are not ACTION_VIEW are skipped; the permission request's screen is
            // started first.
            Intent next = shadowOf(app).getNextStartedActivity(); // (the permission request came first)
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install[0] = next;
            }
            return install[0] != null;
        });
        // The install offer uses the APK MIME type and a content Uri from the app's FileProvider
        // authority, not a file Uri.
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals("fram.drm.byzr.com.douruimi.fileprovider", uri.getAuthority());
        // the whole (small) file is on disk when the install is offered
        File apk = new File(Environment.getExternalStorageDirectory(), "DouRuiMi/apkCache/douruimi.apk");
        // The file holds exactly what the test server returns for version 2.0.
        assertEquals("douruimi 2.0", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        // the service stops after the offer and takes its progress notification with it
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // One progress notification is there while the service lives, and none once it is
        // destroyed.
        assertEquals(1, shadowOf(notifications).size());
        download.destroy();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void deniedPermissionOffersNothing() {
        MainActivity main = startWithNewVersion(0);
        answerPermissions(main, false);
        // If permission is refused, no update dialog is shown at all.
        assertNull(confirmDialog());
    }

    @Test
    public void forcedUpdateCannotBeDeclinedAndComesBackOnResume() {
        MainActivity main = startWithNewVersion(1);
        answerPermissions(main, true);
        assertEquals("版本过老，必须更新才能使用", latestDialogText());
        Dialog dialog = confirmDialog();
        // A forced update hides cancel.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_cancel).getVisibility());
        dialog.dismiss();

        // Resuming shows a new dialog instance even after the first was dismissed.
        controller.pause().resume();
        Dialog again = confirmDialog();
        assertTrue(again != dialog && again.isShowing());
    }

    @Test
    public void settingsTapChecksForAnUpdate() {
        store.object("version").put("code", 2L);
        logIn("13800000001");
        SystemSettingActivity settings = launch(SystemSettingActivity.class);
        click(settings, R.id.rlCheckVersion);
        waitUntil("the permission request", () -> shadowOf(settings).getLastRequestedPermission() != null);
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // new int[n] is all zeros, and 0 is PERMISSION_GRANTED, so every asked permission counts
        // as granted under request code 8.
        settings.onRequestPermissionsResult(8, asked, new int[asked.length]);
        // The settings screen uses its own wording, distinct from the start-up dialog.
        assertEquals("发现新版本是否需要跟新？", latestDialogText());
        confirmDialog().findViewById(R.id.btn_ok).performClick();
        Intent service = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        // The URL the service will fetch is left in its static downloadUrl, built from the
        // server's base URL.
        assertEquals(server.baseUrl() + "download/douruimi.apk", DownloadService.downloadUrl);
    }
}
