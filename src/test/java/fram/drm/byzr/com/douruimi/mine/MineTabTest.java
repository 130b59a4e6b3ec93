/*
 * Tests the mine tab inside the main screen and the personal info screen. A guest tapping a row is
 * sent to log-in, while a logged-in user sees figures from the server. Two avatar tests grant
 * camera and storage access, open the photo sheet and pick a source. The gallery path feeds a
 * picked file back as an activity result, and the camera path drives the camera activity itself
 * and feeds its result back. Both end with an upload and the new icon on the server, and the last
 * test saves a gender picked from a dialog.
 */
package fram.drm.byzr.com.douruimi.mine;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.sylalio.frameworklib.certificateCamera.CameraActivity;
import com.sylalio.frameworklib.certificateCamera.CameraPreview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.LoginActivity;
import fram.drm.byzr.com.douruimi.activity.MainActivity;
import fram.drm.byzr.com.douruimi.activity.MyAccountActivity;
import fram.drm.byzr.com.douruimi.activity.PersonInfoActivity;
import fram.drm.byzr.com.douruimi.base.BaseFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * E1: the mine tab (the user's figures; rows that need a log-in; the avatar from the gallery or the
 * certificate camera (E16), uploaded and set); E2: the gender.
 */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends MineTestSupport {

    /**
     * Overload for a fragment page: the label is found through view() inside the fragment.
     */
    private String text(BaseFragment page, int id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    @Test
    public void rowsNeedALogInAndTheTabShowsTheUsersFigures() {
        MainActivity guest = launch(MainActivity.class);
        // As a guest, the row must toast and start log-in instead of opening the account.
        view(mineTab(guest), R.id.rlMyAccount).performClick();
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextScreen(guest));

        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        BaseFragment mine = mineTab(main);
        waitUntil("the user's figures", () -> text(mine, R.id.tvBalance).equals("钱包余额：1000.00元"));
        assertEquals("ID : 1", text(mine, R.id.tvUserID));
        // The tab shows bean counts with one decimal place.
        assertEquals("20.0", text(mine, R.id.tvGoldBeans));
        assertEquals("50.0", text(mine, R.id.tvNormalBeans));
        assertEquals("示例商城信用5000", text(mine, R.id.tvCreditAccount));
        // The marketing manager row stays hidden for this user.
        assertEquals(View.GONE, view(mine, R.id.rlMyMarketingManager).getVisibility());
        view(mine, R.id.rlMyAccount).performClick();
        assertEquals(MyAccountActivity.class.getName(), nextScreen(main));
    }

    private BaseFragment mineWithPhotoSheet(MainActivity main, String button) {
        // The sheet opened next is reached with camera and storage access already granted.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        BaseFragment mine = mineTab(main);
        view(mine, R.id.ivMyPhoto).performClick();
        // button is the visible label of the sheet choice to tap.
        tapInLatestDialog(button);
        return mine;
    }

    @Test
    public void avatarPickedInTheGalleryIsUploadedAndSet() throws Exception {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        mineWithPhotoSheet(main, "相册");
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BGAPhotoPickerActivity.class.getName(), pick.intent.getComponent().getClassName());

        // The picker's result carries the path of a test picture as its one selected photo.
        Intent picked = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS,
                new ArrayList<>(Collections.singletonList(picture(null).getPath())));
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        waitForToast("头像修改成功");
        assertTrue(String.valueOf(user("13800000001").get("icon")).startsWith(server.baseUrl() + "upload/images/"));
        // The first uploaded byte must be 0xFF, the first byte of every JPEG. So the upload is
        // re-encoded image data, as the message says.
        assertEquals("the compressed picture (JPEG) is uploaded", (byte) 0xFF, ((byte[]) store.list("uploads").get(0).get("bytes"))[0]);
    }

    @Test
    public void avatarTakenWithTheCertificateCameraIsUploaded() throws Exception {
        logIn("13800000001");
        MainActivity main = launch(MainActivity.class);
        mineWithPhotoSheet(main, "拍照");
        ShadowActivity.IntentForResult start = shadowOf(main).getNextStartedActivityForResult();
        // The request code is checked so that receiveResult below, given the same intent, is
        // matched to this request.
        assertEquals(19, start.requestCode);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, start.intent).setup().get();
        CameraPreview preview = camera.findViewById(R.id.camera_surface);
        // The surface callbacks are invoked by hand, so the preview has a created surface before a
        // photo is taken.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        click(camera, R.id.camera_take);
        waitUntil("the photo is saved", () -> camera.findViewById(R.id.camera_result).getVisibility() == View.VISIBLE);
        // Cancelling returns to the shooting controls and hides the result panel; a second shot is
        // then taken.
        click(camera, R.id.camera_result_cancel);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_option).getVisibility());
        assertEquals(View.GONE, camera.findViewById(R.id.camera_result).getVisibility());
        click(camera, R.id.camera_take);
        waitUntil("the photo is saved", () -> camera.findViewById(R.id.camera_result).getVisibility() == View.VISIBLE);
        // the stand-in camera hands over no bytes: the device's photo goes into the file it saved
        File[] shots = camera.getExternalCacheDir().listFiles((dir, name) -> name.startsWith("general"));
        // Exactly one saved file exists after retaking, so the second shot leaves no extra file. A
        // test picture is copied over it so the upload has image content.
        assertEquals(1, shots.length);
        Files.copy(picture(null).toPath(), shots[0].toPath(), StandardCopyOption.REPLACE_EXISTING);
        click(camera, R.id.camera_result_ok);
        assertTrue(camera.isFinishing());
        // The result code and type checked here are the values the main screen receives back
        // below. The result path names the saved file.
        assertEquals(20, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        assertEquals(6, CameraActivity.getType(result));
        assertTrue(new File(CameraActivity.getResult(result)).getName().startsWith("general"));

        // Passing the camera's own result intent back to the main screen starts the same upload as
        // the gallery path.
        shadowOf(main).receiveResult(start.intent, 20, result);
        waitForToast("头像修改成功");
        assertTrue(String.valueOf(user("13800000001").get("icon")).startsWith(server.baseUrl() + "upload/images/"));
    }

    @Test
    public void genderIsPickedAndSaved() {
        logInWithInfo("13800000001");
        PersonInfoActivity info = launch(PersonInfoActivity.class);
        assertEquals("张三", text(info, R.id.tvName));
        assertEquals("男", text(info, R.id.tvSex));

        click(info, R.id.rlSex);
        // Index 1 of the dialog's list is the second choice.
        pickInDialog(R.id.lv_time_select, 1);
        assertEquals("女", text(info, R.id.tvSex));
        waitForToast("性别设置成功");
        // The label changes at once, and once the success toast appears the server's sex field
        // holds 0.
        assertEquals("0", String.valueOf(user("13800000001").get("sex")));
    }
}
