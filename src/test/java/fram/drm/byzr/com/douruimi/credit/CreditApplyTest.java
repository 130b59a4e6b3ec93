/*
 * Walks a user through opening credit and the application wizard, then checks what reached the
 * store. The agreement must be ticked before the personal page opens. The personal, management,
 * credit and picture pages then follow in order, and each is reached from the one before it. Every
 * photo slot gets the same file, either from the album picker or from the certificate camera, and
 * the upload finishes before the next step. Once the wizard is submitted, the stored application
 * is checked: its photo addresses, its witnesses per page and its empty income source. A second
 * test opens the management page directly to check the "other income" branch.
 */
package fram.drm.byzr.com.douruimi.credit;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;
import com.sylalio.frameworklib.certificateCamera.CameraActivity;
import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.activity.MyAccountActivity;
import fram.drm.byzr.com.douruimi.activity.credit.CreditDataActivity;
import fram.drm.byzr.com.douruimi.activity.credit.ManageDataActivity;
import fram.drm.byzr.com.douruimi.activity.credit.OpenCreditActivity;
import fram.drm.byzr.com.douruimi.activity.credit.PersonalDataActivity;
import fram.drm.byzr.com.douruimi.activity.credit.PictureDataActivity;
import fram.drm.byzr.com.douruimi.activity.h5activity.CreditAgreementActivity;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditPersonDataBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** F3: opening credit (the agreement) and the application wizard (applying again: AccountHubTest). */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class CreditApplyTest extends CreditTestSupport {

    /**
     * Phone of the logged-in user; the same value reads the user's stored record back for
     * creditStatus after submitting.
     */
    private static final String PHONE = "13800000002";

    private File photo;

    @Before
    public void pictureOnTheDevice() throws Exception {
        // Every pick and every shot hands back this one file, so all nine uploads come from the
        // same picture and differ only in upload order.
        photo = picture(null);
        // Both permissions are granted before any slot is tapped, so the camera and album choices
        // below run with them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Taps the photo slot, picks the album in the sheet and hands back the photo as the picker would. */
    private void pickPhoto(BaseActivity screen, int slot) {
        click(screen, slot);
        tapInLatestDialog("从手机相册选择");
        // Reads the activity started by the sheet choice just tapped, so the sheet must be tapped
        // first or there is nothing to read.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(BGAPhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        photos.add(photo.getPath());
        // The result holds a one-element list under the picker's own extra key, which is how the
        // screen learns the selected path.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_PHOTOS, photos));
        // The next tap waits until the loading dialog closes, so uploads land one at a time and
        // the uploads store keeps tap order, which the index checks at the end rely on.
        waitUntil("upload", () -> !screen.loadingDialog.isShowing());
    }

    /** The same with the certificate camera, which answers with result code 20 and the picture's path. */
    private void takePhoto(BaseActivity screen, int slot) {
        click(screen, slot);
        tapInLatestDialog("拍照");
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The camera answers with the literal code 20 rather than RESULT_OK and puts the path
        // under "result"; the screen has to accept that pair.
        shadowOf(screen).receiveResult(camera, 20, new Intent().putExtra("result", photo.getPath()));
        waitUntil("upload", () -> !screen.loadingDialog.isShowing());
    }

    @Test
    public void agreementThenTheWizardSubmitsTheApplication() {
        logInWithInfo(PHONE);
        MyAccountActivity account = launch(MyAccountActivity.class);
        click(account, R.id.rlDouMiCredit);
        OpenCreditActivity open = follow(account, OpenCreditActivity.class);

        click(open, R.id.btn_open);
        // Tapping open while the agreement box is still unticked only gives a toast asking the
        // user to agree first.
        waitForToast("请先阅读并同意豆米信用协议！");
        click(open, R.id.tvAgree);
        CreditAgreementActivity agreement = follow(open, CreditAgreementActivity.class);
        // The agreement screen loads a web page whose URL ends in /news/service/t/3.html.
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/news/service/t/3.html"));
        // With the box ticked, the second tap on btn_open moves on to the personal data page.
        click(open, R.id.checkBoxAgree);
        pastDebounce();
        click(open, R.id.btn_open);
        PersonalDataActivity personal = follow(open, PersonalDataActivity.class);

        type(personal, R.id.etInputName, "李四");
        type(personal, R.id.etInputPhone, "13800000002");
        type(personal, R.id.etInputAddress, "宁波市海曙区");
        click(personal, R.id.btn_next);
        // Next is refused until the front ID photo is there, even though the text fields are
        // filled.
        waitForToast("请输上传正面照");
        click(personal, R.id.cardFrontLayout);
        tapInLatestDialog("从手机相册选择");
        // A cancelled pick returns no data intent, and the screen must cope with that null without
        // starting an upload.
        shadowOf(personal).receiveResult(shadowOf(personal).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertFalse("a cancelled pick leaves no loading", personal.loadingDialog.isShowing());
        pastDebounce();
        // The front comes from the album and the back from the camera, so both result paths run;
        // these become uploads 0 and 1.
        pickPhoto(personal, R.id.cardFrontLayout);
        takePhoto(personal, R.id.cardBackLayout);
        // Six witnesses, two for each of the three text pages: page i uses entries 2i and 2i+1, as
        // the loop near the end checks.
        String[] witnesses = {"王五", "赵六", "孙七", "周八", "吴九", "郑十"};
        fillWitnesses(personal, witnesses[0], witnesses[1]);
        pastDebounce();
        click(personal, R.id.btn_next);
        ManageDataActivity manage = follow(personal, ManageDataActivity.class);

        type(manage, R.id.etPigNum, "200");
        type(manage, R.id.etFeedPigYear, "5");
        type(manage, R.id.etInputMoney, "100000");
        type(manage, R.id.etYearIncome, "300000");
        click(manage, R.id.tvSpecIncome);
        // Choosing "无" (none) leaves the income source empty, read back as "" at the end.
        tapInLatestDialog("无");
        fillWitnesses(manage, witnesses[2], witnesses[3]);
        click(manage, R.id.btn_next);
        CreditDataActivity credit = follow(manage, CreditDataActivity.class);

        type(credit, R.id.etDoutstandingAccounts, "20000");
        type(credit, R.id.etBankCardNum, "2");
        type(credit, R.id.etCreditCardNum, "1");
        fillWitnesses(credit, witnesses[4], witnesses[5]);
        click(credit, R.id.btn_next);
        PictureDataActivity pictures = follow(credit, PictureDataActivity.class);

        // Seven picture slots; together with the two ID photos that makes the nine uploads counted
        // below. Only tvMarry uses the camera.
        int[] slots = {R.id.tvHouseBookMain, R.id.tvHouseBookPerson, R.id.tvMarry, R.id.tvCreditCard,
                R.id.tvBankCardPic, R.id.tvFeedPro, R.id.tvFeedSafe};
        for (int slot : slots) {
            if (slot == R.id.tvMarry) {
                takePhoto(pictures, slot);
            } else {
                pickPhoto(pictures, slot);
            }
            // A slot's text turns to "图片已选择" only after its upload has finished.
            assertEquals("图片已选择", text(pictures, slot));
        }
        click(pictures, R.id.btn_next);
        waitForToast("申请成功，等待审核！");

        // A fresh application leaves the user's creditStatus at 0.
        assertEquals(0L, ((Number) user(PHONE).get("creditStatus")).longValue());
        assertTrue(pictures.isFinishing());
        // Submitting closes the whole wizard, not just the last page.
        assertTrue(personal.isFinishing() && manage.isFinishing() && credit.isFinishing());
        Map<String, Object> msg = (Map<String, Object>) store.list("creditApplications").get(0).get("applyMsg");
        List<Object> uploads = new ArrayList<>();
        for (Map<String, Object> upload : store.list("uploads")) {
            uploads.add(upload.get("src"));
        }
        // 2 ID photos + 7 picture slots = 9.
        assertEquals(9, uploads.size());
        Map<String, Object> person = (Map<String, Object>) msg.get("applypersonmessage");
        // idcardPicture is the front and back addresses joined by a comma, for example "a,b" when
        // the uploads are a then b.
        assertEquals(uploads.get(0) + "," + uploads.get(1), person.get("idcardPicture"));
        assertEquals("李四", person.get("name"));
        // Upload 8 is the last slot tapped, tvFeedSafe.
        assertEquals(uploads.get(8), ((Map<String, Object>) msg.get("applypicturemessage")).get("feedsafepic"));
        String[] parts = {"applypersonmessage", "applymanagementmessage", "applycreditmessage"};
        for (int i = 0; i < parts.length; i++) {
            // Parts follow the wizard's page order, so part 0 holds witnesses 0 and 1, part 1
            // holds 2 and 3, and part 2 holds 4 and 5. The second person's provtype is "1", "2"
            // and "3" in turn.
            List<Map<String, Object>> persons = (List<Map<String, Object>>) ((Map<String, Object>) msg.get(parts[i])).get("provPersons");
            assertEquals(witnesses[2 * i], persons.get(0).get("provPerson"));
            assertEquals(witnesses[2 * i + 1], persons.get(1).get("provPerson"));
            assertEquals(String.valueOf(i + 1), persons.get(1).get("provtype"));
        }
        assertEquals("", ((Map<String, Object>) msg.get("applymanagementmessage")).get("incomeSource"));
    }

    /**
     * Relations and phones are the same on every page; only the names differ, which lets each
     * stored witness pair be traced back to its page.
     */
    private void fillWitnesses(Activity screen, String first, String second) {
        type(screen, R.id.etWitness1, first);
        type(screen, R.id.etRelation1, "朋友");
        type(screen, R.id.etRelation1Phone, "13900000001");
        type(screen, R.id.etWitness2, second);
        type(screen, R.id.etRelation2, "同事");
        type(screen, R.id.etRelation2Phone, "13900000002");
    }

    @Test
    public void otherIncomeAsksForItsSource() {
        logInWithInfo(PHONE);
        // The management page is opened directly with a "data" extra holding one empty entry; the
        // page writes its fields into entry 0, which is read back from the next page.
        CreditPersonDataBean bean = new CreditPersonDataBean();
        List<CreditPersonDataBean.ApplyMsgBean> entries = new ArrayList<>();
        entries.add(new CreditPersonDataBean.ApplyMsgBean());
        bean.setApplyMsg(entries);
        ManageDataActivity manage = launch(ManageDataActivity.class, new Intent().putExtra("data", bean));
        type(manage, R.id.etPigNum, "200");
        type(manage, R.id.etFeedPigYear, "5");
        type(manage, R.id.etInputMoney, "100000");
        type(manage, R.id.etYearIncome, "300000");
        fillWitnesses(manage, "王五", "赵六");
        click(manage, R.id.btn_next);
        // With the income question left unanswered, next is refused.
        waitForToast("请选择其他收入来源");

        click(manage, R.id.tvSpecIncome);
        tapInLatestDialog("有");
        // Answering "有" (yes) shows the source input.
        assertEquals(View.VISIBLE, manage.findViewById(R.id.lyIncome).getVisibility());
        pastDebounce();
        click(manage, R.id.btn_next);
        // An empty source field is refused as well.
        waitForToast("请输入其他资金来源方式");

        type(manage, R.id.etIncomeSource, "养鸡");
        pastDebounce();
        click(manage, R.id.btn_next);
        CreditDataActivity next = follow(manage, CreditDataActivity.class);
        // The page forwards the same "data" extra to the credit page, now with the source filled
        // in.
        CreditPersonDataBean forwarded = (CreditPersonDataBean) next.getIntent().getSerializableExtra("data");
        assertEquals("养鸡", forwarded.getApplyMsg().get(0).getApplymanagementmessage().getIncomeSource());
    }
}
