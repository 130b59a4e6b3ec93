/*
 * Collects the applicant's own details, both sides of an identity card and two witnesses, then
 * passes them on in a CreditPersonDataBean to ManageDataActivity. onFinished creates the bean with
 * one ApplyMsgBean and binds the views, and initViews attaches the click handlers. Tapping a card
 * area sets imgType and opens a photo-source sheet. onActivityResult previews the picked picture,
 * compresses it and uploads it under request code 101. handleResponse stores the returned src in
 * frontPath or backPath, chosen by imgType when the reply arrives. The next button validates,
 * builds an ApplypersonmessageBean and attaches it to the first ApplyMsgBean before starting the
 * next screen.
 */
package fram.drm.byzr.com.douruimi.activity.credit;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.baoyz.actionsheet.ActionSheet;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylalio.frameworklib.listener.DebouncedClickListener;
import com.sylalio.frameworklib.certificateCamera.CameraActivity;
import com.sylalio.frameworklib.dto.HttpResult;

import fram.drm.byzr.com.douruimi.R;
import fram.drm.byzr.com.douruimi.base.BaseActivity;
import fram.drm.byzr.com.douruimi.model.CreditPersonDataBean;
import fram.drm.byzr.com.douruimi.model.ImageUploadBean;
import fram.drm.byzr.com.douruimi.service.RequestManager;
import fram.drm.byzr.com.douruimi.util.ImageUtil;
import fram.drm.byzr.com.douruimi.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PersonalDataActivity extends BaseActivity {
    private RelativeLayout frontCardLayout;
    private RelativeLayout backCardLayout;
    private ImageView frontCardImage;
    private ImageView backCardImage;
    private Button nextButton;

    private EditText etWitness1;
    private EditText etRelation1;
    private EditText etRelation1Phone;


    private EditText etWitness2;
    private EditText etRelation2;
    private EditText etRelation2Phone;

    private EditText etInputName;
    private EditText etInputPhone;
    private EditText etInputAddress;
    private EditText etInputHouseLivingDate;
    private EditText etInputHouseState;
    /**
     * Created in onFinished with a list of exactly one ApplyMsgBean, because the next button
     * writes into getApplyMsg().get(0) and would fail on an empty list.
     */
    private CreditPersonDataBean data;
    /**
     * frontPath and backPath hold the src values from upload replies, not local file names, and
     * stay null until a reply for that side arrives.
     */
    private String frontPath;
    private String backPath;
    /**
     * Which card side is being picked: 1 for front, 2 for back, 0 before any tap. It is read both
     * for the preview and when the upload reply arrives. If the other side is tapped before a
     * reply comes back, that reply is stored under the newer side. With 0, both the preview and
     * the stored path are skipped.
     */
    private int imgType = 0;


    @Override
    public void onFinished() {
        setTopBarTitle("豆米信用资料提交");
        data = new CreditPersonDataBean();
        List<CreditPersonDataBean.ApplyMsgBean> beans = new ArrayList<>(1);
        CreditPersonDataBean.ApplyMsgBean msgBean = new CreditPersonDataBean.ApplyMsgBean();
        beans.add(msgBean);

        data.setApplyMsg(beans);
        etRelation1 = findViewById(R.id.etRelation1);
        etWitness1 = findViewById(R.id.etWitness1);
        etRelation1Phone = findViewById(R.id.etRelation1Phone);

        etRelation2 = findViewById(R.id.etRelation2);
        etWitness2 = findViewById(R.id.etWitness2);
        etRelation2Phone = findViewById(R.id.etRelation2Phone);
        etInputName = findViewById(R.id.etInputName);
        etInputPhone = findViewById(R.id.etInputPhone);
        etInputAddress = findViewById(R.id.etInputAddress);
        etInputHouseLivingDate = findViewById(R.id.etInputHouseLivingDate);
        etInputHouseState = findViewById(R.id.etInputHouseState);
        nextButton = findViewById(R.id.btn_next);
        frontCardLayout = findViewById(R.id.cardFrontLayout);
        backCardLayout = findViewById(R.id.cardBackLayout);
        frontCardImage = findViewById(R.id.cardFrontImg);
        backCardImage = findViewById(R.id.cardBackImg);

    }

    @Override
    public void initViews() {
        super.initViews();
        nextButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // validateInput shows a toast and returns false at the first empty field.
                if (!validateInput())
                    return;

                // A new message bean is built on each valid tap, so pressing next again replaces
                // the earlier one rather than adding to it.
                CreditPersonDataBean.ApplyMsgBean.ApplypersonmessageBean applyMsg = new CreditPersonDataBean.ApplyMsgBean.ApplypersonmessageBean();
                applyMsg.setName(etInputName.getText().toString());
                applyMsg.setPhone(etInputPhone.getText().toString());
                applyMsg.setAddress(etInputAddress.getText().toString());
                applyMsg.setResidentialNature(etInputHouseState.getText().toString());
                applyMsg.setHousingTime(etInputHouseLivingDate.getText().toString());
                // Both sides share one field as "front,back"; validateInput has already rejected a
                // null or empty path, so neither part can be missing.
                applyMsg.setIdcardPicture(frontPath + "," + backPath);

                CreditPersonDataBean.ProvPersonsBean witness1 = new CreditPersonDataBean.ProvPersonsBean();
                witness1.setName(etWitness1.getText().toString());
                witness1.setProvselation(etRelation1.getText().toString());
                witness1.setPhone(etRelation1Phone.getText().toString());
                witness1.setProvtype("1");
                CreditPersonDataBean.ProvPersonsBean witness2 = new CreditPersonDataBean.ProvPersonsBean();
                witness2.setName(etWitness2.getText().toString());
                witness2.setProvselation(etRelation2.getText().toString());
                witness2.setProvtype("1");
                witness2.setPhone(etRelation2Phone.getText().toString());
                // Witness order is kept as entered: the first witness is at index 0 and the second
                // at index 1.
                List<CreditPersonDataBean.ProvPersonsBean> witnesses = new ArrayList<>();
                witnesses.add(witness1);
                witnesses.add(witness2);
                applyMsg.setProvPersons(witnesses);
                // data is the same object on every tap, so the bean sent in the Intent carries
                // only the latest person message.
                CreditPersonDataBean.ApplyMsgBean msgBean = data.getApplyMsg().get(0);
                msgBean.setApplypersonmessage(applyMsg);
                Intent intent = new Intent(PersonalDataActivity.this, ManageDataActivity.class);
                // The bean is sent under the key "data", the key that PictureDataActivity reads
                // with getSerializableExtra.
                intent.putExtra("data", data);
                startActivity(intent);
            }
        });
        frontCardLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                // imgType has to be set before the sheet opens, because the later result and
                // upload handlers only know the side through this field.
                imgType = 1;
                showPhotoSheet();
            }
        });
        backCardLayout.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSafeClick(View v) {
                imgType = 2;
                showPhotoSheet();
            }
        });
    }

    /**
     * Checks run in screen order: name, phone, address, front picture, back picture, then name,
     * relation and phone for each witness. Only the first missing item is reported.
     * TextUtils.isEmpty checks only for null or zero length, so text made only of spaces passes.
     */
    private boolean validateInput() {
        String msg = "";
        if (TextUtils.isEmpty(etInputName.getText().toString())) {
            msg = "请输入姓名";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etInputPhone.getText().toString())) {
            msg = "请输入手机号";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etInputAddress.getText().toString())) {
            msg = "请输入地址";
            ToastUtil.showShortToast(msg);
            return false;
        }
        // frontPath and backPath are set only in handleResponse after an upload reply. A picture
        // that is already previewed but not yet uploaded still fails here.
        if (TextUtils.isEmpty(frontPath)) {
            msg = "请输上传正面照";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(backPath)) {
            msg = "请输上传反面照";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etWitness1.getText().toString())) {
            msg = "请输入证明人1姓名";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etRelation1.getText().toString())) {
            msg = "请输入证明人1关系";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etRelation1Phone.getText().toString())) {
            msg = "请输入证明人1电话";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etWitness2.getText().toString())) {
            msg = "请输入证明人2姓名";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etRelation2.getText().toString())) {
            msg = "请输入证明人2关系";
            ToastUtil.showShortToast(msg);
            return false;
        }
        if (TextUtils.isEmpty(etRelation2Phone.getText().toString())) {
            msg = "请输入证明人2电话";
            ToastUtil.showShortToast(msg);
            return false;
        }
        return true;
    }

    /**
     * The album picker is started with this code, and onActivityResult uses the same code to
     * recognise its result.
     */
    private final int PHOTO_REQUEST_CODE = 35;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    /**
     * which is the sheet button index: 0 for the first button ("拍照") starts the camera path, and 1
     * for the album button opens a single-choice picker with nothing preselected. Any other value
     * does nothing.
     */
    void onPhotoSourceSelected(int which) {
        switch (which) {
            case 0:
                requestCamera(6);
                break;
            case 1:
                Intent pickPhotoIntent = new BGAPhotoPickerActivity.IntentBuilder(this)
                        .maxChooseCount(1)
                        .selectedPhotos((ArrayList<String>) null)
                        .pauseOnScroll(false)
                        .build();
                startActivityForResult(pickPhotoIntent, PHOTO_REQUEST_CODE);
                break;
            default:
        }
    }

    /**
     * Cancel and a touch outside the sheet only dismiss it. The index of the chosen button goes to
     * PersonalDataPermissions.requestWithPermission together with this activity.
     */
    private void showPhotoSheet() {
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelableOnTouchOutside(true)
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "从手机相册选择")
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {
                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        PersonalDataPermissions.requestWithPermission(PersonalDataActivity.this, index);
                    }
                })
                .show();
    }

    /**
     * Without camera permission, this method asks for it and returns without opening the camera.
     * It does not retry by itself once the user answers.
     */
    private void requestCamera(int requestCode) {
        int permissionCheck = ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {//申请权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                    .CAMERA}, 18);
            return;
        }
        // requestCode is passed straight through to CameraActivity.start.
        CameraActivity.start(PersonalDataActivity.this, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The loading indicator is shown only where an upload starts. It is hidden when the
        // upload replies.
        if (requestCode == 19 && resultCode == 20) {
            showLoading();
            final String url = CameraActivity.getResult(data);
            switch (imgType) {
                case 1:
                    Glide.with(PersonalDataActivity.this)
                            .load(new File(url))
                            .into(frontCardImage);
                    break;
                case 2:
                    Glide.with(PersonalDataActivity.this)
                            .load(new File(url))
                            .into(backCardImage);
                    break;
            }
            // 压缩，然后上传
            ImageUtil.getInstance()
                    .compressImage(url, (success, result, ex) -> RequestManager
                            .getInstance().uploadFile(PersonalDataActivity.this, 101, new File(url)));
        }
        // Album branch: only RESULT_OK is handled. The picker allows one choice, so the first
        // entry is the picked photo.
        if (resultCode == RESULT_OK && requestCode == PHOTO_REQUEST_CODE) {
            showLoading();
            ArrayList<String> photos = BGAPhotoPickerActivity.getSelectedPhotos(data);
            final String url = photos.get(0);
            switch (imgType) {
                case 1:
                    Glide.with(PersonalDataActivity.this)
                            .load(new File(url))
                            .into(frontCardImage);
                    break;
                case 2:
                    Glide.with(PersonalDataActivity.this)
                            .load(new File(url))
                            .into(backCardImage);
                    break;
            }
            // 压缩，然后上传
            ImageUtil.getInstance()
                    .compressImage(url, (success, result, ex) -> {
                        RequestManager.getInstance().uploadFile(PersonalDataActivity.this, 101, new File(url));
                    });

        }

    }

    @Override
    public Object handleResponse(String result, int requestCode) {
        // The indicator is hidden for every reply, before the request code is checked.
        hideLoading();
        if (requestCode == 101) {
            // Upload replies are parsed as HttpResult<ImageUploadBean>, and getData().getSrc()
            // supplies the stored value.
            HttpResult<ImageUploadBean> response = new Gson().fromJson(result, new TypeToken<HttpResult<ImageUploadBean>>() {
            }.getType());
            if (imgType == 1)
                frontPath = response.getData().getSrc();
            if (imgType == 2)
                backPath = response.getData().getSrc();
        }
        // Replies with other request codes are ignored, and null is returned in every case.
        return null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The grant results are forwarded to PersonalDataPermissions, together with this activity.
        PersonalDataPermissions.onRequestPermissionsResult(PersonalDataActivity.this, requestCode, grantResults);

    }
}
